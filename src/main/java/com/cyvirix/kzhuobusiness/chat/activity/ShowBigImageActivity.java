/*
 * Picks one of three sources in onCreate. The first is a local file, served from the memory cache
 * or decoded at screen size when the cache misses. The second is a download of the remote path on
 * its own thread through DownloadRunnable, which reports to ImageDownloadCallback. The third is
 * the default drawable when neither is given. localFilePath is set from ImagePaths before the
 * thread starts. Whichever source is used, a tap on the image goes to CloseOnClickListener.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import com.easemob.cloud.HttpFileManager;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BaseActivity;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapMemoryCache;
import com.cyvirix.kzhuobusiness.chat.utils.PhotoDecodeTask;
import com.cyvirix.kzhuobusiness.photoview.PhotoView;
import com.cyvirix.kzhuobusiness.utils.ImagePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-size view of a chat image: a local file given as "uri", or else the image at "remotepath"
 * (with its "secret"), downloaded first into the chat image folder. A tap closes it.
 */
public class ShowBigImageActivity extends BaseActivity {

	ProgressDialog pd;
	PhotoView image;
	int default_res = R.drawable.default_image;
	String localFilePath;
	Bitmap bitmap;
	boolean isDownloaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);
		image = (PhotoView) findViewById(R.id.image);
		ProgressBar loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// A uri whose file no longer exists falls through to the remote branch, so the image can
		// still be fetched.
		if (uri != null && new File(uri.getPath()).exists()) {
			bitmap = BitmapMemoryCache.getInstance().get(uri.getPath());
			if (bitmap == null)
				new PhotoDecodeTask(this, uri.getPath(), image, loadLocalPb, metrics.widthPixels, metrics.heightPixels).execute();
			else
				image.setImageBitmap(bitmap);
		} else if (remotePath != null) {
			Map<String, String> headers = new HashMap<String, String>();
			String secret = getIntent().getStringExtra("secret");
			// The secret header is added only when it is non-empty; otherwise the request is sent
			// with an empty header map.
			if (!TextUtils.isEmpty(secret))
				headers.put("secret", secret);
			pd = new ProgressDialog(this);
			// The dialog can't be closed by touching outside it while the download runs.
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getString(R.string.Download_the_pictures));
			pd.show();
			localFilePath = ImagePaths.getOriginalImagePath(remotePath);
			new Thread(new DownloadRunnable(this, new HttpFileManager(), remotePath, headers,
					new ImageDownloadCallback(this))).start();
		} else {
			image.setImageResource(default_res);
		}
		image.setOnClickListener(new CloseOnClickListener(this));
	}
}
