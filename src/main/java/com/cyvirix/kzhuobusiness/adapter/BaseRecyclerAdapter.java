/*
 * Adapts a data list for an AbsListView and adds one extra row at the end, served by a single
 * shared LoadMoreHolder footer. The constructor registers the adapter as the list's recycler and
 * item-click listener. Because of that, bound holders are tracked in holders from getView until
 * the list moves their view to the scrap heap. loadMore runs LoadDataRunnable on TaskExecutor,
 * which calls fetchData and passes the result to UpdateListRunnable to update the footer, append
 * the rows and clear the loading flag.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyvirix.kzhuobusiness.holder.BaseViewHolder;
import com.cyvirix.kzhuobusiness.holder.LoadMoreHolder;
import com.cyvirix.kzhuobusiness.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，最后一行为加载更多的尾部
 */
public abstract class BaseRecyclerAdapter<Data> extends BaseAdapter implements AbsListView.RecyclerListener,AdapterView.OnItemClickListener{
	public static final int TYPE_FOOTER = 0;
	public static final int TYPE_ITEM = 1;
	protected AbsListView listView;
	private List<Data> data;
	/**
	 * Holders currently bound to a row; getView, onMovedToScrapHeap and getAttachedHolders each
	 * lock on this list before touching it.
	 */
	private List<BaseViewHolder> holders = new ArrayList<BaseViewHolder>();
	private LoadMoreHolder footerHolder;
	/**
	 * Set by loadMore and cleared by UpdateListRunnable, so loadMore starts no new load while one
	 * is pending.
	 */
	volatile boolean loading;

	public void setData(List<Data> data) {
		this.data = data;
	}
	public List<Data> getData() {
		return data;
	}
	public BaseRecyclerAdapter(AbsListView listView, List<Data> data) {
		this.listView = listView;
		if (listView != null) {
			listView.setRecyclerListener(this);
			listView.setOnItemClickListener(this);
		}
		setData(data);
	}
	@Override
	public void onMovedToScrapHeap(View view) {
		if (view == null) {
			return;
		}
		Object tag = view.getTag();
		if (tag instanceof BaseViewHolder) {
			BaseViewHolder holder = (BaseViewHolder) tag;
			synchronized (holders) {
				holders.remove(holder);
			}
			holder.onRecycle();
		}
	}
	public List<BaseViewHolder> getAttachedHolders() {
		synchronized (holders) {
			return new ArrayList<BaseViewHolder>(holders);
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getCount() {
		// One more than the data size for the footer row, e.g. 5 items give 6 rows with the footer
		// at position 5; a null list shows no rows, not even the footer.
		return data != null ? data.size() + 1 : 0;
	}
	@Override
	public Data getItem(int pos) {
		return data != null && pos < data.size() ? data.get(pos) : null;
	}
	public int getHeaderCount() {
		return listView != null && listView instanceof ListView ? ((ListView) listView).getHeaderViewsCount() : 0;
	}
	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports one type, so this yields two: footer and item.
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int pos) {
		return pos == getCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder<Data> holder = null;
		// A recycled view is reused only when its tag is a holder; otherwise a footer position
		// gets the shared footer holder and any other position a new item holder.
		if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
			if (getItemViewType(position) == TYPE_FOOTER) {
				holder = getFooterHolder();
			} else {
				holder = createItemHolder();
			}
		} else {
			holder = (BaseViewHolder<Data>) convertView.getTag();
		}
		if (getItemViewType(position) == TYPE_ITEM) {
			holder.setData(data.get(position));
		}
		// Added on bind if not already present. Removal happens only in onMovedToScrapHeap.
		synchronized (holders) {
			if (!holders.contains(holder)) {
				holders.add(holder);
			}
		}
		return holder.getView();
	}

	public BaseViewHolder getFooterHolder() {
		if(footerHolder==null){
			// Created once and reused for every footer position, so isLoadMoreEnabled is read only
			// at this first creation.
			footerHolder=new LoadMoreHolder(this, isLoadMoreEnabled());
		}
		return footerHolder;
	}
	protected abstract BaseViewHolder<Data> createItemHolder();
	public void loadMore() {
		if (!loading) {
			loading = true;
			TaskExecutor.getInstance().execute(new LoadDataRunnable(this));
		}
	}

	public List<Data> fetchData() {
		return null;
	}

	public boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions from a ListView count header views, so they are shifted back, e.g. with one
		// header a click at position 3 reaches row 2.
		onRowClick(position - getHeaderCount());
	}

	public void onRowClick(int position) {
	}
}
