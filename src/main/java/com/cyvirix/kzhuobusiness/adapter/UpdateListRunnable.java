/*
 * Applies a fetched page: the footer gets 2 for a null list, 1 for an empty one and 0 otherwise. A
 * non-null list is appended to, or becomes, the adapter's data; then the list is refreshed and
 * loading cleared so loadMore can run again.
 */
package com.cyvirix.kzhuobusiness.adapter;

import java.util.List;

class UpdateListRunnable implements Runnable{

	UpdateListRunnable(LoadDataRunnable loadDataRunnable, List list) {
		this.outer=loadDataRunnable;
		this.list=list;
	}
	final LoadDataRunnable outer;
	final List list;
	@Override
	public void run() {
		if (list == null) {
			outer.adapter.getFooterHolder().setData(Integer.valueOf(2));
		} else if (list.size() == 0) {
			outer.adapter.getFooterHolder().setData(Integer.valueOf(1));
		} else {
			outer.adapter.getFooterHolder().setData(Integer.valueOf(0));
		}
		if (list != null) {
			if (outer.adapter.getData() != null) {
				outer.adapter.getData().addAll(list);
			} else {
				outer.adapter.setData(list);
			}
		}
		outer.adapter.notifyDataSetChanged();
		outer.adapter.loading = false;
	
		}
	}
