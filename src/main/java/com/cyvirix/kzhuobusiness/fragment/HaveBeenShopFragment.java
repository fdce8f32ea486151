/*
 * Shows a paged list of the stores a user has stayed at. getPageState reads the user id from the
 * "userId1" argument, loads page 1 and passes the list to resolveState to choose the pager state.
 * createContentView then wraps that list in a ShopListAdapter. When load-more fires, the adapter's
 * fetchData asks for the next page through the same loadShops method.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.google.gson.Gson;
import com.cyvirix.kzhuobusiness.adapter.BaseRecyclerAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.holder.BaseViewHolder;
import com.cyvirix.kzhuobusiness.holder.HaveBeenShopHolder;
import com.cyvirix.kzhuobusiness.model.ItemListResponse;
import com.cyvirix.kzhuobusiness.views.BaseListView;
import com.cyvirix.kzhuobusiness.views.LoadingPager;

import java.util.List;

import org.json.JSONObject;

public class HaveBeenShopFragment extends BFragment {

	private BaseListView listView;
	public List<ItemListResponse.ItemEntry> shops;
	
	@Override
	protected LoadingPager.LoadingState getPageState() {
		userId=getArguments().getString("userId1");
		// pageNo starts at 1, so the first screen always requests page 1.
		shops = loadShops(userId, pageNo + "");
		return resolveState(shops);
	}

	@Override
	protected View createContentView() {
		// Uses the application context, not the hosting activity, to construct the list view.
		listView = new BaseListView(AppUtils.getAppContext());
		adapter = new ShopListAdapter(listView, shops);
		listView.setAdapter(adapter);
		return listView;
	}

	private String userId;
	private ShopListAdapter adapter;
	public int pageNo =1;
	private JSONObject responseJson;

	/**
	 * Returns the parsed items only when the response "code" is "000". Any other code, or any
	 * exception from the request or from Gson parsing, returns null.
	 */
	private List<ItemListResponse.ItemEntry> loadShops(String userId, String pageNo) {
		try {
			responseJson = ShopApi.getStayedStores(userId, pageNo);
			String code=responseJson.optString("code");
			if(code!=null&&code.equals("000")){
				ItemListResponse response = new Gson().fromJson(responseJson.toString(),ItemListResponse.class);
				List<ItemListResponse.ItemEntry> items = response.items;
				return items;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 通用加载更多适配器
	 */
	class ShopListAdapter extends BaseRecyclerAdapter<ItemListResponse.ItemEntry> {
		public ShopListAdapter(AbsListView listView, List<ItemListResponse.ItemEntry> prdducts) {
			super(listView, prdducts);
		}
		@Override
		protected BaseViewHolder createItemHolder() {
			return new HaveBeenShopHolder();
		}
		@Override
		public boolean isLoadMoreEnabled() {
			return true;// 开启加载更多
		}
		@Override
		public List<ItemListResponse.ItemEntry> fetchData() {
			// 看到加载更多会触发执行
			List<ItemListResponse.ItemEntry> users = loadShops(userId, (++pageNo) + "");
			return users;
		}
		@Override
		public void onRowClick(int position) {
			// 条目点击的事件处理
		}
	}

}
