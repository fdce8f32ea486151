/*
 * Shows danmu history as a load-more list fed by JsonRequestFactory.getDanmuHistory. getPageState
 * fetches the current page into danmuList, and createContentView then hands that list to the
 * adapter. After that, the adapter's fetchData asks for each following page by bumping pageIndex,
 * and every request also sends lastInsertTime. A row click of type "kzhuo" opens that user's
 * personal home page.
 */
package com.cyvirix.weibo.danmu;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.cyvirix.kzhuobusiness.adapter.BaseRecyclerAdapter;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.holder.BaseViewHolder;
import com.cyvirix.weibo.bean.DanmuHistoryItem;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.fragment.BFragment;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.views.BaseListView;
import com.cyvirix.kzhuobusiness.views.LoadingPager;

import java.util.List;

public class DanmuHistoryFragment extends BFragment {

	private BaseListView listView;
	private DanmuHistoryAdapter adapter;

	/**
	 * Page 1 is loaded first; fetchData pre-increments, so the first load-more asks for page 2,
	 * the next for page 3.
	 */
	public int pageIndex = 1;

	private List<DanmuHistoryItem> danmuList = null;

	/**
	 * Stays empty until a successful response brings at least one item, then keeps that page's
	 * last insert time for all later requests.
	 */
	public String lastInsertTime = "";

	@Override
	protected LoadingPager.LoadingState getPageState() {
		// Runs before createContentView, which passes danmuList to the adapter.
		danmuList = loadData("" + pageIndex, lastInsertTime);
		return resolveState(danmuList);
	}

	@Override
	protected View createContentView() {

		listView = new BaseListView(AppUtils.getAppContext());
		listView.setDivider(null);
		adapter = new DanmuHistoryAdapter(listView, danmuList);
		listView.setAdapter(adapter);
		return listView;
	}

	private List<DanmuHistoryItem> loadData(String pageIndex2, String lastInsertTime2) {
		List<DanmuHistoryItem> list = null;

		try {
			ApiResult result = JsonRequestFactory.getDanmuHistory(pageIndex2,
					lastInsertTime2);
			// Only code "000" counts as success; a null result, any other code or any exception
			// (including a null code) gives null.
			if (result != null && result.code.equals("000")) {
				list = (List<DanmuHistoryItem>) result.otherData;
				// Set only while still empty. If the first page ends with an item whose insert
				// time is T, T is stored and pages 2, 3… all send T. An empty page leaves it "".
				if (TextUtils.isEmpty(this.lastInsertTime)) {
					this.lastInsertTime = list.size() == 0 ? "" : list.get(
							list.size() - 1).getInsertTime();
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	class DanmuHistoryAdapter extends BaseRecyclerAdapter<DanmuHistoryItem> {

		public DanmuHistoryAdapter(AbsListView listView, List<DanmuHistoryItem> datas) {
			super(listView, datas);

		}

		@Override
		protected BaseViewHolder<DanmuHistoryItem> createItemHolder() {
			return new com.cyvirix.weibo.danmu.holder.DanmuHistoryHolder();
		}

		@Override
		public boolean isLoadMoreEnabled() {
			return true;
		}

		@Override
		public List<DanmuHistoryItem> fetchData() {
			return loadData("" + ++pageIndex, lastInsertTime);
		}

		@Override
		public void onRowClick(int position) {
			DanmuHistoryItem this_item = (DanmuHistoryItem) this.getItem(position);
			// Only type "kzhuo" starts an activity, using the item's id; any other type starts
			// nothing here.
			if ("kzhuo".equals(this_item.type)) {
				//个人主页
				Intent it=PersonalHomePageActivity.getLaunchIntent(getActivity(), this_item.id);
				getActivity().startActivity(it);
				
			} else if ("kzhuoshop".equals(this_item.type)) {
				//商家主页
			}
		}
	}
}
