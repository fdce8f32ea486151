/*
 * Footer row for a paged list whose Integer data is one of three states: loading shows the spinner
 * layout, error shows a tappable retry layout, and end hides both. Asking for the view while
 * loading, or tapping the error layout, calls the adapter's loadMore.
 */
package com.cyvirix.kzhuobusiness.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.BaseRecyclerAdapter;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;

/**
 * 列表加载更多控件
 * 
 */
public class LoadMoreHolder extends BaseViewHolder<Integer> implements View.OnClickListener {
	
	public static final int STATE_LOADING = 0;// 显示正在加载
	public static final int STATE_END = 1;// 显示全部加载完毕
	public static final int STATE_ERROR = 2;// 显示加载出错，点击重新加载

	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private BaseRecyclerAdapter adapter;

	public LoadMoreHolder(BaseRecyclerAdapter adapter, boolean hasMore) {
		// setData binds at once, which works because createView already ran in the base
		// constructor; the adapter is not needed until getView or a click.
		setData(hasMore ? STATE_LOADING : STATE_END);
		this.adapter = adapter;
	};
	
	@Override
	public View createView() {
		View loading = AppUtils.inflate2(R.layout.list_more_loading);
		loadingLayout = (RelativeLayout) loading.findViewById(R.id.rl_more_loading);
		errorLayout = (RelativeLayout)loading.findViewById(R.id.rl_more_error);
		errorLayout.setOnClickListener(this);
		return loading;
	}

	@Override
	public void bindData() {
		int state = getData();
		loadingLayout.setVisibility(state==STATE_LOADING?View.VISIBLE:View.GONE);// 根据当前状态，显示对应的控件
		errorLayout.setVisibility(state==STATE_ERROR?View.VISIBLE:View.GONE);
	}

	@Override
	public View getView() {
		// Each call made while the state is loading requests another page, so repeated calls
		// repeat the request.
		if (getData() == STATE_LOADING) {
			loadMore();
		}
		return super.getView();
	}

	public LoadMoreHolder setAdapter(BaseRecyclerAdapter adapter) {
		this.adapter = adapter;
		return this;
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	public void loadMore() {
		adapter.loadMore();
	}
}
