/*
 * Background step of loadMore: calls the adapter's fetchData and hands the list, possibly null, to
 * UpdateListRunnable through AppUtils.post2.
 */
package com.cyvirix.kzhuobusiness.adapter;

import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;

import java.util.List;

class LoadDataRunnable implements Runnable {
	final BaseRecyclerAdapter adapter;
	LoadDataRunnable(BaseRecyclerAdapter adapter) {
		this.adapter=adapter;
	}
		@Override
		public void run() {
			List list=adapter.fetchData();
			AppUtils.post2(new UpdateListRunnable(this,list));
		}
	}
