/*
 * mState holds the state: 0 is unloaded, 1 is loading, and 2 to 4 are a LoadingState. load() runs
 * on a worker thread, and its result comes back through a posted PageStateUpdateTask. showPage is
 * the only method that turns mState into view visibility. It creates the empty view and the loaded
 * view lazily, the first time their state appears.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page that loads its content off the main thread and shows, by state, a progress bar, an error
 * text (a tap retries), an empty view or the loaded view.
 */
public abstract class LoadingPager extends FrameLayout {

	public enum LoadingState {
		/**
		 * These values follow on from the private states 0 and 1, so a single int can hold every
		 * state.
		 */
		ERROR(2), EMPTY(3), SUCCEED(4);

		private final int value;

		LoadingState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private static final int STATE_UNLOADED = 0, STATE_LOADING = 1;

	/** Runs load() and hands its state to the main thread. */
	static class PagerHolder implements Runnable {
		final LoadingPager pager;

		PagerHolder(LoadingPager pager) {
			this.pager = pager;
		}

		public void run() {
			LoadingState state = pager.load();
			// A null result counts as ERROR. post moves the update onto the main thread, the only
			// thread allowed to touch views.
			pager.post(new PageStateUpdateTask(this, state == null ? LoadingState.ERROR : state));
		}
	}

	int mState = STATE_UNLOADED;
	private final View loadingView, errorView;
	private View emptyView, loadedView;

	public LoadingPager(Context context) {
		super(context);
		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		errorView = createText(context, "加载失败，点击重试");
		errorView.setOnClickListener(new LoadingPagerClickListener(this));
		// mState is still 0 here, so only the progress bar shows until show() is called.
		showPage();
	}

	private TextView createText(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return view;
	}

	/** Runs off the main thread. */
	public abstract LoadingState load();

	public abstract View createLoadedView();

	public abstract View getEmptyView();

	/** Loads again unless a load is running or has succeeded. */
	public void show() {
		// ERROR and EMPTY allow a fresh load. A load that is running, or a SUCCEED already held,
		// only posts the show task again.
		if (mState != STATE_LOADING && mState != LoadingState.SUCCEED.getValue()) {
			mState = STATE_LOADING;
			new Thread(new PagerHolder(this)).start();
		}
		post(new LoadingPagerShowTask(this));
	}

	void showPage() {
		loadingView.setVisibility(mState <= STATE_LOADING ? VISIBLE : GONE);
		errorView.setVisibility(mState == LoadingState.ERROR.getValue() ? VISIBLE : GONE);
		if (mState == LoadingState.EMPTY.getValue() && emptyView == null) {
			emptyView = getEmptyView();
			// When getEmptyView returns null, a text view is used instead; createText has already
			// added that view. A view that is provided is added here.
			if (emptyView == null) emptyView = createText(getContext(), "暂无数据");
			else addView(emptyView);
		}
		if (emptyView != null) emptyView.setVisibility(mState == LoadingState.EMPTY.getValue() ? VISIBLE : GONE);
		// If createLoadedView returns null, nothing is shown, and the call is tried again on the
		// next pass in state SUCCEED.
		if (mState == LoadingState.SUCCEED.getValue() && loadedView == null) {
			loadedView = createLoadedView();
			if (loadedView != null) addView(loadedView);
		}
		if (loadedView != null) loadedView.setVisibility(mState == LoadingState.SUCCEED.getValue() ? VISIBLE : GONE);
	}
}
