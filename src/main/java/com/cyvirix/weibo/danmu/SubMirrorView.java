/*
 * Builds one danmu bubble: a vertical layout with an optional logo above a horizontal container
 * holding a circular avatar and up to three lines of text. initMirrorWithSubData first checks
 * BitmapCache under the item's cache key and rebuilds the view only on a miss. A rebuild picks the
 * hot, official or plain style, sets "nickname说:" plus the message as HTML with smileys, and loads
 * the avatar through ImageLoader. getImageFromCache feeds a low-priority ImageLoadThread that
 * downloads avatar or hot-icon URLs into ImageLoader's local cache.
 */
package com.cyvirix.weibo.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Process;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.weibo.bean.SubData;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.DensityUtils;
import com.cyvirix.kzhuobusiness.utils.ImageUtils;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.net.SocketException;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

public class SubMirrorView extends LinearLayout {

	private Context mContext;
	Bitmap bitmap;

	/**
	 * Start at 2 and change only through setMyWidth and setMyHeight; setWidth and setHeight leave
	 * them as they are.
	 */
	private int myWidth, myHeight;

	public Context mconten;

	private LinearLayout bgContainer;
	private CircleImageView image;
	private TextView textView;
	public ImageView logoImageV;

	public SubMirrorView(Context context) {
		super(context);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）

		myWidth = 2;
		myHeight = 2;
		setFocusable(true);
		setClickable(false);
		mconten = context;
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.RIGHT);
		// Resource dimensions come back in pixels and are truncated to int.
		int defultpadding = (int) getResources().getDimension(R.dimen.submirror_padding);
		int defaultIconWidth = (int) getResources().getDimension(R.dimen.webbobarrage_avatar_size);

		logoImageV = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		logoImageV.setLayoutParams(params);
		this.addView(logoImageV);

		bgContainer = new LinearLayout(getContext());
		bgContainer.setOrientation(LinearLayout.HORIZONTAL);
		bgContainer.setGravity(Gravity.RIGHT);
		bgContainer.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(bgContainer);

		image = new CircleImageView(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(defaultIconWidth, defaultIconWidth);
		params2.gravity = Gravity.TOP;
		params2.setMargins(DensityUtils.dpToPx(15), 0, 0, 0);
		image.setLayoutParams(params2);
		bgContainer.addView(image);

		textView = new TextView(context);
		// Text width is pinned to one third of the screen width plus dpToPx(30); on a 1080 px wide
		// screen that is 360 px plus the converted 30 dp.
		textView.setMaxWidth(mScreenWidth / 3 + DensityUtils.dpToPx(30));
		textView.setMinWidth(mScreenWidth / 3 + DensityUtils.dpToPx(30));
		textView.setMaxLines(3);
		textView.setTextSize(12);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(defultpadding, 0, defultpadding, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		bgContainer.addView(textView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch, so taps on a bubble never reach views behind it.
		return true;
	}

	private int mScreenHeight;

	private int mScreenWidth;

	private WindowManager mWindowManager;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public void setImage(Bitmap drawable) {
		image.setImageBitmap(drawable);
		image.setVisibility(View.VISIBLE);
	}

	@Override
	public int getVerticalScrollbarWidth() {
		return super.getVerticalScrollbarWidth();
	}

	/**
	 * setWidth
	 * 
	 * @param width
	 */
	public void setMyWidth(int width) {
		// The view must already have a parent, and the cast needs LinearLayout.LayoutParams; a
		// missing parent or another params type throws.
		LayoutParams lp = (LayoutParams) getLayoutParams();
		lp.width = width;
		this.setLayoutParams(lp);
		this.requestLayout();
		myWidth = width;
	}

	public int getMyWidth() {
		return myWidth;
	}

	public void setWidth(int width) {
		// No cast, so any parent params type works, but myWidth is not updated.
		getLayoutParams().width = width;
		this.requestLayout();
	}

	public void setHeight(int height) {
		getLayoutParams().height = height;
		this.requestLayout();
	}

	/**
	 * setHeight
	 * 
	 * @param height
	 */
	public void setMyHeight(int height) {
		LayoutParams lp = (LayoutParams) getLayoutParams();
		lp.height = height;
		this.setLayoutParams(lp);
		this.requestLayout();
		myHeight = height;
	}

	public int getMyHeight() {
		return myHeight;
	}

	/**
	 * 0 gives the plain style, 1 the official style with the logo shown, and 2 the hot style; any
	 * other value keeps the current look.
	 */
	public void setShowMode(int type) {
		switch (type) {
		case 0:
			logoImageV.setImageResource(R.drawable.defaulticon);
			logoImageV.setVisibility(View.GONE);
			bgContainer.setBackgroundResource(R.drawable.weiboanmu);
			break;
		case 1:
			// 官方
			logoImageV.setImageResource(R.drawable.ic_planesend);
			logoImageV.setVisibility(View.VISIBLE);
			bgContainer.setBackgroundResource(R.drawable.bg_barrageyellow);
			break;
		case 2:
			// 热门区
			logoImageV.setVisibility(View.GONE);
			bgContainer.setBackgroundResource(R.drawable.bg_barragered);

			break;
		default:
			break;
		}
	}

	public void addDanmu(Context mcontext, SubData subData, DanmuView anmsurfaceView) {
		bitmap = initMirrorWithSubData(subData);
		if (bitmap != null) {
			bitmap = null;
		}
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	public Bitmap initMirrorWithSubData(SubData subData) {
		Bitmap bitmap = BitmapCache.getInstance().get(subData.getCacheKey());
		// On a cache hit with a live bitmap nothing is rebuilt and that bitmap is returned; on a
		// miss the view is refilled and the null or recycled value is returned.
		if (bitmap == null || bitmap.isRecycled()) {
			reset();
			// Hot takes precedence over official, so a hot official item gets mode 2.
			setShowMode(subData.isHot() ? 2 : (subData.isOfficial ? 1
					: 0));
			String msg;
			if (subData.isHot()) {
				msg = subData.getHotData().getContent();
			} else {
				msg = subData.message;
			}
			String html = subData.nickname + "说:<br>" + msg;

			// With an empty message the text keeps the blank left by reset().
			if (msg != null && msg.length() > 0) {
				setHtmlText(html);
			}
			String imageurl = subData.avatarUrl;
			if (imageurl != null && imageurl.length() > 0) {
				// getImageFromCache queues a background download and returns null, so the
				// ImageLoader.load branch is the one that sets the avatar now.
				Bitmap drawable2 = getImageFromCache(subData);
				if (drawable2 != null && !drawable2.isRecycled()) {
					setImage(drawable2);
					BitmapCache.getInstance().put(subData.getCacheKey(), drawable2);
					drawable2.recycle();
				} else {
					ImageLoader.load(subData.avatarUrl, image, R.drawable.default_avatar);
				}
			} else {
				ImageLoader.load(subData.avatarUrl, image, R.drawable.default_avatar);
			}
		}
		return bitmap;
	}

	public void setHtmlText(String html) {
		Spanned text = Html.fromHtml(html);
		// HTML is parsed first so "<br>" becomes a line break, then smiley codes in the result are
		// swapped for images.
		Spannable span = SmileUtils.getSmiledText(getContext(), text);
		textView.setText(span);
	}

	public void reset() {
		textView.setText("");
		image.setVisibility(View.VISIBLE);
		// The gray background is the base look until setShowMode replaces it.
		bgContainer.setBackgroundResource(R.drawable.bg_barragegray);
	}

	public Bitmap createDrawCache() {
		return ImageUtils.getViewBitmap((View) this);
	}

	/**
	 * 获取image
	 * 
	 * @param contentdata
	 * @return
	 */
	private Bitmap getImageFromCache(SubData contentdata) {
		String urlstr = contentdata.avatarUrl;
		if (contentdata.isHot()) {
			String[] appkey = contentdata.getHotData().getIcons();
			// For hot items the first icon URL, when present, replaces the avatar URL.
			if (appkey != null && appkey.length > 0) {
				urlstr = appkey[0];
			}
		} else {
			urlstr = contentdata.avatarUrl;
		}
		Bitmap positionbitmap = null;
		if (positionbitmap == null || positionbitmap.isRecycled()) {
			// A running thread gets the item appended to its queue; otherwise a new thread starts
			// with the item at the head.
			if (mLoadingImageThread != null && mLoadingImageThread.isAlive()) {
				mLoadingImageThread.enqueue(contentdata, false);
			} else {
				mLoadingImageThread = new ImageLoadThread();
				mLoadingImageThread.enqueue(contentdata, true);
				mLoadingImageThread.start();
			}
		}
		return positionbitmap;
	}

	private ImageLoadThread mLoadingImageThread;

	private class ImageLoadThread extends Thread {
		private LinkedList<SubData> queue = new LinkedList<SubData>();

		public ImageLoadThread() {
			super();
		}

		public void enqueue(final SubData subData, boolean first) {
			if (first) {
				queue.addFirst(subData);
			} else {
				queue.addLast(subData);
			}
		}

		@Override
		public void run() {
			try {
				// Lowest priority so downloads yield to UI work; a refused priority change is only
				// logged.
				Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			// Drains the queue, then ends; the next getImageFromCache call sees a dead thread and
			// starts a new one.
			while (queue.size() > 0) {
				try {
					final SubData fetcher = queue.removeFirst();
					String urlstr = fetcher.avatarUrl;
					if (fetcher.isHot()) {
						String[] appkey = fetcher.getHotData().getIcons();
						if (appkey != null && appkey.length > 0) {
							urlstr = appkey[0];
						}
					} else {
						urlstr = fetcher.avatarUrl;
					}
					Bitmap b = null;
					// Downloads only URLs not yet cached locally, saves the bitmap and then
					// recycles it, so only the saved copy remains.
					if (!ImageLoader.isCachedLocally(urlstr)) {
						b = ImageLoader.downloadBitmap(urlstr);
						if (b != null) {
							ImageLoader.saveBitmap(urlstr, b);
							b.recycle();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A timeout or socket error ends the thread and drops the rest of its queue;
					// any other error skips just that item.
					if (e instanceof TimeoutException || e instanceof SocketException) {
						return;
					}
				}
			}
			super.run();
		}
	}
}
