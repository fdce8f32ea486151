/*
 * Fills a post's views in two layouts: the detail page's head, inflated once per holder, and the
 * feed's rows built by row. Both go through bind, so both layouts must carry the ids bind looks
 * up. row adds the counts line and tags the reward and delete buttons with the post. That way one
 * shared listener can tell which post was tapped.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.weibo.bean.WeiboBean;

/** The post at the top of its detail page: author, time, text with its mentions, first picture, follow button. */
public class WeiboHeadHolder {
	private final View view;

	public WeiboHeadHolder(Context context) {
		view = View.inflate(context, R.layout.item_weibo_detail_head, null);
	}

	public View getView() {
		return view;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		// Only the follow button gets the listener; the rest of the head does not respond to taps.
		view.findViewById(R.id.iv_add_attention).setOnClickListener(listener);
	}

	public void bindData(WeiboBean bean) {
		bind(view, bean);
	}

	/** Shows a post in a view that holds the post ids (the feed's rows too). */
	static void bind(View v, WeiboBean bean) {
		((TextView) v.findViewById(R.id.tv_weibo_name)).setText(bean.userName);
		((TextView) v.findViewById(R.id.tv_weibo_time)).setText(bean.publishTime);
		((WeiboTextView) v.findViewById(R.id.tv_weibo_content)).setData(bean.content, bean.atUsers);
		ImageLoader.load(bean.userIcon, (ImageView) v.findViewById(R.id.iv_weibo_avatar), R.drawable.default_avatar);
		ImageView pic = (ImageView) v.findViewById(R.id.iv_weibo_pic);
		// Null or empty images hide the picture; otherwise only the first one loads.
		boolean hasPic = bean.images != null && !bean.images.isEmpty();
		pic.setVisibility(hasPic ? View.VISIBLE : View.GONE);
		if (hasPic)
			ImageLoader.load(bean.images.get(0).getImageOrgUrl(), pic, R.drawable.default_image);
	}

	/** The feed's row of a post: its reward button (and, in the user's own list, delete) carry the post. */
	public static View row(Context context, View convertView, WeiboBean bean, boolean mine, View.OnClickListener listener) {
		// A recycled row is rebound in full, including the delete button's visibility, so no
		// earlier post shows through.
		View v = convertView != null ? convertView : View.inflate(context, R.layout.item_weibo_list, null);
		// The counts line comes after the shared fields. For example, 3 replies, 5 rewards and
		// isReward "1" give "评论3  打赏5  已赏".
		bind(v, bean);
		((TextView) v.findViewById(R.id.tv_weibo_counts)).setText("评论" + bean.getReplyCount() + "  打赏"
				+ bean.getRewardedCount() + ("1".equals(bean.getIsReward()) ? "  已赏" : ""));
		View reward = v.findViewById(R.id.layout_weibo_dashang), delete = v.findViewById(R.id.tv_delete);
		reward.setTag(bean);
		reward.setOnClickListener(listener);
		delete.setTag(bean);
		delete.setOnClickListener(listener);
		// The delete button is tagged and given the listener even when hidden, but it shows only
		// in the user's own list.
		delete.setVisibility(mine ? View.VISIBLE : View.GONE);
		return v;
	}
}
