/*
 * onTouchEvent tracks vertical drags. While row 0 is visible, a downward drag grows the header and
 * sets its state: 0 below the threshold, 1 past mHeaderViewHeight, 2 while refreshing. On release
 * the header either holds while refreshing or collapses. A pull-up with the last row visible
 * starts load-more. The caller must end each operation with stopRefresh or stopLoadMore, because
 * the flags block a new start until then.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.views.XListHeaderNormal;
import com.cyvirix.kubang.views.XListViewHeader;

/**
 * A ListView that refreshes when pulled down at its top (through its XListViewHeader) and loads
 * more when pulled up at its end or when its footer is clicked.
 */
public class XListView extends ListView {

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The pull header, and the pull distance that arms a refresh. */
	View mHeaderViewContent;
	int mHeaderViewHeight;
	private XListViewHeader mHeader;
	/**
	 * The header's current visible height in px. It is never negative, and 0 means collapsed.
	 */
	private int mHeaderHeight;
	private final TextView mFooter;
	private XListViewListener mListener;
	private ListAdapter mAdapter;
	/**
	 * Pull-load starts off, so the footer joins the list only after setPullLoadEnable(true).
	 */
	private boolean mEnablePullRefresh = true, mEnablePullLoad, mPullRefreshing, mPullLoading;
	private String mLoadText = "查看更多", mLoadingText = "加载中...";
	/**
	 * -1 marks that no gesture is being tracked. mDownY is where the current gesture began.
	 */
	private float mLastY = -1, mDownY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mFooter = init(context);
	}

	/** Sets the default pull header and returns the load-more footer. */
	private TextView init(Context context) {
		setHeaderView(new XListHeaderNormal(context), 0);
		TextView footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 24, 0, 24);
		footer.setText(mLoadText);
		footer.setOnClickListener(new LoadMoreClickListener(this));
		return footer;
	}

	/** Replaces the pull header; a pull longer than pullHeight (or the header's own height) refreshes. */
	public void setHeaderView(XListViewHeader header, int pullHeight) {
		if (mHeader != null) removeHeaderView(mHeader);
		mHeader = header;
		mHeaderViewContent = header;
		// With pullHeight 0 and a header whose initial height is 60, a pull must pass 60px. The
		// floor of 1 stops a zero initial height from arming on any pull at all.
		mHeaderViewHeight = pullHeight > 0 ? pullHeight : Math.max(header.getInitHeight(), 1);
		// The header is added as unselectable, and height 0 hides it until it is pulled.
		addHeaderView(header, null, false);
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = Math.max(height, 0);
		mHeader.setVisiableHeight(mHeaderHeight);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	public void setXListViewListener(XListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) setHeaderHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		// Checking the flag keeps the footer from being added twice or removed when it is not
		// there.
		if (enable && !mEnablePullLoad) addFooterView(mFooter);
		else if (!enable && mEnablePullLoad) removeFooterView(mFooter);
		mEnablePullLoad = enable;
	}

	public void setPullLoadText(String text, String loadingText) {
		mLoadText = text;
		mLoadingText = loadingText;
		mFooter.setText(mPullLoading ? loadingText : text);
	}

	/** The headers here show no refresh time. */
	public void setRefreshTime(String time) {
	}

	public void startLoadMore() {
		// A load already running is not started again; the flag clears only in stopLoadMore.
		if (mPullLoading) return;
		mPullLoading = true;
		mFooter.setText(mLoadingText);
		if (mListener != null) mListener.onLoadMore();
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooter.setText(mLoadText);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeader.setState(0);
		setHeaderHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move arriving with no recorded down starts the gesture from here.
			if (mLastY == -1) mLastY = mDownY = ev.getRawY();
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || dy > 0)) {
				// Finger travel is divided by 1.8 for resistance, so a 90px drag adds 50px of
				// header. Once the header shows, upward moves shrink it too.
				setHeaderHeight(mHeaderHeight + (int) (dy / 1.8f));
				if (!mPullRefreshing) mHeader.setState(mHeaderHeight > mHeaderViewHeight ? 1 : 0);
				// Pins the list at the top and consumes the event, so the rows do not scroll while
				// the header is being pulled.
				setSelection(0);
				return true;
			}
			break;
		default:
			// pulled is true only when the header is visible and no refresh is running.
			boolean pulled = mHeaderHeight > 0 && !mPullRefreshing;
			if (pulled && mEnablePullRefresh && mHeaderHeight > mHeaderViewHeight) {
				mPullRefreshing = true;
				mHeader.setState(2);
				if (mListener != null) mListener.onRefresh();
			}
			// During a refresh the header holds at its initial height. A pull that never armed
			// collapses back to 0.
			if (mPullRefreshing || pulled) setHeaderHeight(mPullRefreshing ? mHeader.getInitHeight() : 0);
			// Tests for a pull-up. With a threshold of 60, the finger must end more than 30px
			// above where it went down.
			if (mEnablePullLoad && mLastY != -1 && ev.getRawY() - mDownY < -mHeaderViewHeight / 2
					&& getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			mLastY = -1;
			// Turns the release into a cancel, so the list does not treat the pull as a tap on a
			// row.
			if (pulled) ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(ev);
	}
}
