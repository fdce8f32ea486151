/*
 * Turns the feed's list of posts into rows and leaves all row building to WeiboHeadHolder.row.
 */
package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kzhuobusiness.views.BaseListAdapter;
import com.cyvirix.weibo.bean.WeiboBean;
import com.cyvirix.weibo.view.WeiboHeadHolder;
import com.cyvirix.weibo.view.WeiboViewTypes.ListMode;

import java.util.List;

/** The posts of a feed; in the user's own list (MINE) each can be deleted. */
public class WeiboListAdapter extends BaseListAdapter<WeiboBean> {
	private final Context context;
	private final ListMode mode;
	private final View.OnClickListener listener;

	public WeiboListAdapter(List<WeiboBean> list, Context context, ListMode mode, View.OnClickListener listener) {
		super(list);
		this.context = context;
		this.mode = mode;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The mode decides only whether the delete button shows (MINE). The one listener handles
		// both reward and delete taps and finds the post through the tag that row sets on each
		// button.
		return WeiboHeadHolder.row(context, convertView, getItem(position), mode == ListMode.MINE, listener);
	}
}
