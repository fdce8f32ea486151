/*
 * Maps the long-pressed list row to a comment, copies that comment's content to the clipboard as
 * plain text and confirms with a toast.
 */
package com.cyvirix.weibo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.weibo.bean.CommentBean;

/** A long press on a comment copies its text. */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final WeiboDetailActivity activity;

	ItemLongClickListener(WeiboDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header rows first. With 2 headers, position 5 is comment index 3.
		int i = position - activity.lv_weibo_detail.getHeaderViewsCount();
		// Header, footer and out-of-range rows return false, which leaves the long press
		// unhandled.
		if (i < 0 || i >= activity.commentList.size())
			return false;
		CommentBean c = activity.commentList.get(i);
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("comment",
				c.content));
		ToastUtils.showToast("已复制");
		return true;
	}
}
