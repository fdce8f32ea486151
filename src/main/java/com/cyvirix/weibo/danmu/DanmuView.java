/*
 * Runs the floating danmu overlay. StartDanmu sets isSufaceShowing and posts a delayed refresh to
 * the main-thread handler, which starts a DanmuDataThread. That thread fetches danmu newer than
 * timestamp, refills the static SUBDATATASK queue, asks the handler to pop one item and reposts
 * the refresh after the server's refreshDuration. Each popped SubData is drawn by danmuAnimator on
 * the handler's thread. addSubShowDataInvalidate sends a locally typed message down the same path
 * at once, and clearAnimation or pagerclearAnimation empty the queue, pending messages and child
 * views.
 */
package com.cyvirix.weibo.danmu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.weibo.bean.SubData;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.utils.UserSession;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DanmuView extends FrameLayout {
	/**
	 * The three message ids only need to differ from each other within mHandler.
	 */
	private static final int CODE_REFRESHBARRAGE = 0xff10;
	private static final int CODE_SETDATEWITHANIMATOR = 0xff11;
	private static final int CODE_STARTTASK = 0xff12;
	/**
	 * Fallback delay in milliseconds between fetches: 6000 ms, i.e. 6 s, whenever the server gives
	 * no usable duration.
	 */
	private final int default_refreshDuration = 6000;

	private WindowManager mWindowManager;

	private WindowManager.LayoutParams mWmParams;

	private View rootview;

	Context mContext;

	SubMirrorView subMirrorView;

	/**
	 * Static, so every DanmuView instance shares it; the fetch thread fills it and the handler
	 * drains it.
	 */
	public static final LinkedList<SubData> SUBDATATASK = new LinkedList<SubData>();

	private static int danmuIndex = 0;

	DanmuDataThread downSubDataThread;

	DanmuTimerTask timerTask = new DanmuTimerTask();

	public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public DanmuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DanmuView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Starts at "0" and is sent with each fetch; it is then replaced by the response's timestamp
	 * attribute, so the next fetch continues from there.
	 */
	private String timestamp = "0";

	/**
	 * 获取实时数据(for message 实时发送)
	 * 
	 * @param messageStr
	 */
	public void addSubShowDataInvalidate(String messageStr) {

		try {
			SubData sdt = new SubData(UserSession.getUserId(), UserSession.getNickname(),
					messageStr, "5", UserSession.getString(mContext, UserSession.KEY_AVATAR), "offical");
			// Added at the head and polled straight back, so the user's own message is animated at
			// once instead of waiting behind fetched items.
			SUBDATATASK.addFirst(sdt);
			if (SUBDATATASK != null && SUBDATATASK.size() > 0) {
				Message msg = new Message();
				msg.obj = SUBDATATASK.pollFirst();
				msg.what = CODE_SETDATEWITHANIMATOR;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	DanmuAnimator danmuAnimator;

	private int mScreenHeight;

	private int mScreenWidth;

	private void init(Context mcontext) {
		mContext = mcontext;
		mWindowManager = (WindowManager) mcontext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		danmuAnimator = new DefaultDanmuAnimator();
		addView(CreateView(mcontext));
	}

	private View CreateView(Context mcontext) {
		rootview = LayoutInflater.from(mcontext).inflate(
				mcontext.getResources().getLayout(R.layout.danmu), null);
		// Unspecified specs let the inflated layout report its own desired size before any parent
		// lays it out.
		rootview.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return rootview;

	}

	public void StartDanmu() {
		// The flag must be true; otherwise the handler drops the refresh message instead of
		// starting a fetch.
		isSufaceShowing = true;
		mHandler.sendEmptyMessageDelayed(
				CODE_REFRESHBARRAGE, default_refreshDuration);
	}

	public void StartDanmupage() {
		// Unlike StartDanmu this leaves isSufaceShowing as it is, so it starts fetching only if
		// the flag is already true.
		mHandler.sendEmptyMessageDelayed(
				CODE_REFRESHBARRAGE, default_refreshDuration);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			isSufaceShowing = false;
			clearAnimation();
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void clearAnimation() {
		try {
			// Clearing the flag here is the one difference from pagerclearAnimation; it stops a
			// running fetch thread from rescheduling itself.
			isSufaceShowing = false;
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			SUBDATATASK.clear();
			if (downSubDataThread != null && downSubDataThread.isAlive()) {
				// Only the reference is dropped; a thread already running finishes its fetch and
				// reposts a refresh only if the flag is still true.
				downSubDataThread = null;
			}
			// Only refresh and start-task messages are removed; an animate message already queued
			// still runs.
			mHandler.removeMessages(CODE_REFRESHBARRAGE);
			mHandler.removeMessages(CODE_STARTTASK);
			for (int i = 0; i < this.getChildCount(); i++) {
				this.getChildAt(i).clearAnimation();
			}
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 停止刷新
	 */
	public void pagerclearAnimation() {
		try {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			SUBDATATASK.clear();
			if (downSubDataThread != null && downSubDataThread.isAlive()) {
				downSubDataThread = null;
			}
			mHandler.removeMessages(CODE_REFRESHBARRAGE);
			mHandler.removeMessages(CODE_STARTTASK);
			for (int i = 0; i < this.getChildCount(); i++) {
				this.getChildAt(i).clearAnimation();
			}
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets touches fall through to the views underneath the overlay.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	boolean isSufaceShowing = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Starts a fetch thread only if none is pending; the thread clears downSubDataThread
			// itself when it ends, which lets the next tick start another one.
			case CODE_REFRESHBARRAGE: {
				if (isSufaceShowing) {
					if (downSubDataThread == null) {
						downSubDataThread = new DanmuDataThread();
						downSubDataThread.start();
					}
				} else {
					mHandler.removeMessages(CODE_REFRESHBARRAGE);
				}
			}
				break;

			case CODE_SETDATEWITHANIMATOR: {
				try {
					SubData subdata = (SubData) msg.obj;
					if (subdata != null) {
						danmuAnimator.setdataWithAnimator(DanmuView.this,
								subdata);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case CODE_STARTTASK: {
				// Removes duplicate pending start messages. Each message pops just one item, so
				// each fetch cycle animates only the head of the queue.
				mHandler.removeMessages(CODE_STARTTASK);
				if (SUBDATATASK != null && SUBDATATASK.size() > 0
						&& isSufaceShowing) {
					Message m = new Message();
					m.what = CODE_SETDATEWITHANIMATOR;
					m.obj = SUBDATATASK.pollFirst();
					mHandler.sendMessage(m);
				}
			}
				break;
			default:
				break;
			}
		}
	};

	Timer mTimer = new Timer();

	class DanmuTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				if (SUBDATATASK != null && SUBDATATASK.size() > 0
						&& isSufaceShowing
				) {
					Message m = new Message();
					m.what = CODE_SETDATEWITHANIMATOR;
					m.obj = SUBDATATASK.pollFirst();
					mHandler.sendMessage(m);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取网络数据线程
	 * 
	 */
	class DanmuDataThread extends Thread {

		@Override
		public void run() {
			// With refreshDuration "3000" the next fetch runs 3 s later. With "0" the queue is
			// emptied and the 6 s default is kept. If the value does not parse, 6000 also stays
			// and timestamp is not updated.
			int refreshDuration = default_refreshDuration;
			try {
				ApiResult result = JsonRequestFactory.getDanmuList(""
						+ timestamp);
				if (result != null && "000".equals(result.code)) {
					List<SubData> list = (List<SubData>) result.otherData;
					Object refreshDurationObj = result
							.getAttr("refreshDuration");
					Object timestampObj = result.getAttr("timestamp");
					int duration = default_refreshDuration;
					try {
						duration = Integer.valueOf(""
								+ refreshDurationObj);
						// Comes after the duration parse in the same try, so timestamp only
						// changes when the duration parses; a missing attribute becomes the string
						// "null".
						timestamp = String.valueOf("" + timestampObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// a zero duration clears the queue and keeps the default delay
					if (duration == 0) {
						SUBDATATASK.clear();
					} else {
						refreshDuration = duration;
					}
					// 刷新列表
					if (list.size() > 0) {
						SUBDATATASK.clear();
						for (int i = 0; i < list.size(); i++) {
							SUBDATATASK.add(list.get(i));
						}
						starttask();
					} else {
						starttask();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared after a failed fetch too, so the next handler tick starts a new one.
			downSubDataThread = null;
			// Removes any pending refresh before posting exactly one, so ticks never pile up.
			mHandler.removeMessages(CODE_REFRESHBARRAGE);
			if (isSufaceShowing) {
				mHandler.sendEmptyMessageDelayed(
						CODE_REFRESHBARRAGE, refreshDuration);
			}
			super.run();
		}
	}

	/**
	 * Called from the fetch thread; the actual queue pop happens on the handler's thread.
	 */
	private void starttask() {
		if (isSufaceShowing) {
			mHandler.sendEmptyMessage(CODE_STARTTASK);
		} else {
			mHandler.removeMessages(CODE_STARTTASK);
		}
	}
}
