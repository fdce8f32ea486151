/*
 * Base fragment whose view is a single LoadingPager, built on the first onCreateView and reused
 * afterwards. show() asks the pager to show, or records the request if no pager exists yet;
 * onActivityCreated replays a recorded request once the pager is built. Subclasses supply the
 * content view and page state, and resolveState maps a loaded result to ERROR, EMPTY or SUCCEED.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.views.LoadingPager;
import com.cyvirix.kzhuobusiness.views.LoadingPager.LoadingState;

import java.util.List;

public abstract class BFragment extends Fragment {

	protected LoadingPager pager;
	private boolean pendingShow;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView runs before this callback, so a show() made before the view existed is
		// applied here. The flag is then cleared so the request fires only once.
		if (pendingShow) {
			pager.show();
			pendingShow = false;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (pager == null) {
			pager = new ContentLoadingPager(this, AppUtils.getAppContext());
		} else {
			// A View can have only one parent, so the reused pager must leave its old container
			// before it is returned and attached again.
			detachFromParent(pager);
		}
		return pager;
	}
	public void show() {
		if (pager != null) {
			pager.show();
		} else {
			pendingShow = true;
		}
	}
	protected abstract LoadingState getPageState();
	/**
	 * 根据返回值对象判断加载状态：null为ERROR，空List为EMPTY，其他为SUCCEED。
	 * @param value 返回值对象
	 * @return 状态对象
	 */
	public LoadingState resolveState(Object value) {
		if (value == null) {
			return LoadingState.ERROR;
		} else if (value instanceof List && ((List) value).size() == 0) {
			return LoadingState.EMPTY;
		}
		return LoadingState.SUCCEED;
	}
	/**
	 * 把view从父容器移除。
	 * @param view ,子view
	 */
	public void detachFromParent(View view) {
		if (view == null) {
			return;
		}
		ViewParent parent = view.getParent();
		if (parent != null) {
			// 只有viewgroup ，才有removeView()。
			if (parent instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) parent;
				vg.removeView(view);
			}
		}
	}

	/**
	 * 如果需要空界面。 可以不去写。
	 */
	public View getEmptyView() {
		return null;
	}

	/**
	 * 如果继承此类， 创建contentView
	 * @return contentview
	 */
	abstract protected View createContentView();

}
