/*
 * Builds one list row per comment: the author's name, the text with its mentions drawn by
 * WeiboTextView, the time and the avatar.
 */
package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;
import com.cyvirix.weibo.bean.CommentBean;
import com.cyvirix.weibo.view.WeiboTextView;

import java.util.List;

/** The comments of a post: who (replying to whom), what, when. */
public class CommentAdapter extends BaseListAdapter<CommentBean> {
	private final Context context;

	public CommentAdapter(Context context, List<CommentBean> list) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list offers one, so every field below is set on each
		// call; otherwise an earlier comment's values would stay.
		View v = convertView != null ? convertView : View.inflate(context, R.layout.item_weibo_comment, null);
		// A null or empty toUserName shows the author alone; otherwise A replying to B shows "A 回复
		// B".
		CommentBean c = getItem(position);
		((TextView) v.findViewById(R.id.tv_comment_name)).setText(TextUtils.isEmpty(c.toUserName) ? c.getReplyUserName()
				: c.getReplyUserName() + " 回复 " + c.toUserName);
		((WeiboTextView) v.findViewById(R.id.tv_comment_content)).setData(c.content, c.atUsers);
		((TextView) v.findViewById(R.id.tv_comment_time)).setText(c.replyTime);
		// The avatar falls back to default_avatar through ImageLoader's placeholder argument.
		ImageLoader.load(c.icon, (ImageView) v.findViewById(R.id.iv_comment_avatar), R.drawable.default_avatar);
		return v;
	}
}
