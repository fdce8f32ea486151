/*
 * Wraps each subclass's content in one LoadingPager, built on the first onCreateView and reused
 * when the view is created again. The pager's anonymous subclass calls back into the two abstract
 * methods for the page state and the content view. showPage can be called before any view exists:
 * it then sets pendingShow, and onActivityCreated shows the pager and clears the flag.
 * resolvePageState turns a load result into ERROR, EMPTY or SUCCEED for subclasses to return from
 * getPageState.
 */
package com.cyvirix.kzhuobusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvirix.kzhuobusiness.fragment.BaseFragment;
import com.cyvirix.kzhuobusiness.utils.DensityUtils;
import com.cyvirix.kzhuobusiness.views.LoadingPager;
import com.cyvirix.kzhuobusiness.views.LoadingPager.PageState;

import java.util.List;

/**
 * 加载模块的fragment基类
 */
public abstract class BFragment extends BaseFragment {
	protected LoadingPager loadingPager;
	private boolean pendingShow;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Catches a showPage call made before onCreateView had built the pager.
		if (pendingShow) {
			loadingPager.show();
			pendingShow = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The pager outlives the fragment's view. On later calls it may still sit in the old
		// container, and an Android View can have only one parent, so it is detached before it is
		// returned.
		if (loadingPager == null) {
			loadingPager = new LoadingPager(DensityUtils.getScreenWidth()) {
				@Override
				protected PageState getPageState() {
					return BFragment.this.getPageState();
				}

				@Override
				protected View createContentView() {
					return BFragment.this.createContentView();
				}
			};

		} else {
			detachFromParent(loadingPager);
		}
		return loadingPager;
	}

	/**
	 * 显示界面
	 */
	public void showPage() {

		if (loadingPager != null) {
			loadingPager.show();
		} else {
			pendingShow = true;
		}

	}

	/**
	 * 解析页面状态
	 */
	public LoadingPager.PageState resolvePageState(Object result) {
		// A null result gives ERROR and an empty List gives EMPTY. Anything else gives SUCCEED,
		// for example a list of three items or the string "abc".
		if (result == null)
			return PageState.ERROR;
		else if (result instanceof List<?>) {
			List<?> list = (List<?>) result;
			if (list.size() == 0) {
				return PageState.EMPTY;
			}
		}

		return PageState.SUCCEED;
	}

	public void detachFromParent(View view) {
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
		}
	}

	/**
	 * 返回加载的额外界面
	 */
	public View getExtraView() {
		return null;
	}

	/**
	 * 获取加载状态
	 */
	protected abstract PageState getPageState();

	/**
	 * 创建具体显示内容的视图
	 */
	protected abstract View createContentView();
}
