/*
 * Shows a QR code for the shop and supports sharing and saving it. onCreate builds the code from a
 * URL that carries the account name as providerId and displays it in image_code. The share label
 * opens a SharePopup at the bottom of the window. SaveBitmap draws the code over a background
 * image and writes the result to external storage. mController routes single-sign-on results back
 * through onActivityResult.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.shares.SharePopup;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

public class TwoCodeActivity extends CommonHeadActivity implements
		View.OnClickListener {
	
	private Button btn_back,btn_savecode;
	private ImageView image_code;
	/**
	 * The generated QR image. If encoding throws WriterException it stays null, and image_code is
	 * left without an image.
	 */
	Bitmap bitmap ;
	private ServiceInfo account;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private TextView shard;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_two_code);
		setTitle("加桌友");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new TwoCodeCloseListener(this));
		shard = (TextView)findViewById(R.id.shard);
		shard.setText("分享");
		shard.setOnClickListener(this);
		image_code = (ImageView) findViewById(R.id.iv_twocode);
		btn_savecode = (Button) findViewById(R.id.btn_savecode);
		
		account = AccountStore
				.loadAccount(getApplicationContext());
		try {
			bitmap = CommonUtils
					.createQrCode("http://m.shop.example/campaign/saomaShop/?providerId="+account.getName()+"&v=1.0");
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
		}
		image_code.setImageBitmap(bitmap);
		btn_savecode.setOnClickListener(new TwoCodeSaveListener(this));
	}
	
	private void showshard(){
		SharePopup pop = new SharePopup(this);
		pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	public void SaveBitmap(Bitmap bmp) {
		// The output is always 800x600, whatever the QR size. The background is drawn first and
		// the code on top at the origin, so the code covers the background's top-left corner.
		Bitmap newBitmap = Bitmap.createBitmap(800, 600, Config.ARGB_8888);
		// 创建一个矩形的位图
		Canvas canvas = new Canvas(newBitmap);
		// 初始化画布绘制矩形区域
		Options options = new Options();
		options.outHeight = newBitmap.getHeight();
		options.outWidth = newBitmap.getWidth();
		Bitmap bitmap_bg = BitmapFactory.decodeResource(getResources(),
				R.drawable.playground, options);
		// 将生成的位图BITMAP当作画布的背景图片
		canvas.drawBitmap(bitmap_bg, 0, 0, null);
		canvas.drawBitmap(bmp, 0, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		// Writes vcode.png at the root of external storage, replacing any earlier file with that
		// name. Any I/O failure is only logged, and no toast appears.
		File dir = Environment.getExternalStorageDirectory();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(dir.getPath()
					+ "/vcode.png");
			newBitmap.compress(CompressFormat.PNG, 90, out);
			Toast.makeText(getApplicationContext(),
					"保存成功，目标文件vcode.png已抵达" + dir.getPath(), Toast.LENGTH_SHORT).show();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the share label registers this listener, so every click that reaches here opens the
		// share popup.
		showshard();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up the SSO handler for this request code. When one exists it receives the result,
		// so an authorization started while sharing can complete.
		com.umeng.socialize.sso.UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
