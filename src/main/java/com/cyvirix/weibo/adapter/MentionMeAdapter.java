/*
 * Builds one row per mention: "<name> 提到了你" above the mentioning text and its time.
 */
package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;
import com.cyvirix.weibo.bean.MentionMeItem;

import java.util.List;

/** The posts and comments that mention the user. */
public class MentionMeAdapter extends BaseListAdapter<MentionMeItem> {
	private final Context context;

	public MentionMeAdapter(List<MentionMeItem> list, Context context) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled through convertView, and each call sets all three texts, so a reused
		// row never keeps an earlier mention's values.
		View v = convertView != null ? convertView : View.inflate(context, R.layout.item_mention_me, null);
		MentionMeItem m = getItem(position);
		((TextView) v.findViewById(R.id.tv_mention_name)).setText(m.userName + " 提到了你");
		((TextView) v.findViewById(R.id.tv_mention_content)).setText(m.content);
		((TextView) v.findViewById(R.id.tv_mention_time)).setText(m.time);
		return v;
	}
}
