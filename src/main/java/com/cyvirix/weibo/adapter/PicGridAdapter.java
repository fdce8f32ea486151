/*
 * Feeds the picture grid of a post being written. There is one cell per chosen picture, plus a
 * trailing add cell while fewer than nine are chosen. Each delete mark carries its own image as a
 * tag, so the hosting context's click handler knows which picture to drop.
 */
package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;
import com.cyvirix.weibo.bean.WeiboImage;

import java.util.List;

/** The pictures of a post being written, each with its delete mark, then (below nine) the add cell. */
public class PicGridAdapter extends BaseListAdapter<WeiboImage> {
	private final Context context;

	public PicGridAdapter(Context context, List<WeiboImage> list) {
		super(list);
		this.context = context;
	}

	@Override
	public int getCount() {
		int n = super.getCount();
		// For example, 3 pictures give 4 cells with the add cell last, while 9 pictures give
		// exactly 9 cells and no add cell.
		return n < 9 ? n + 1 : n;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : View.inflate(context, R.layout.item_weibo_pic, null);
		ImageView pic = (ImageView) v.findViewById(R.id.iv_weibo_pic), delete = (ImageView) v.findViewById(R.id.iv_weibo_del_img);
		WeiboImage img = getItem(position);
		// A null item is treated as the add cell: its delete mark is hidden and it shows pic_add.
		delete.setVisibility(img == null ? View.GONE : View.VISIBLE);
		delete.setTag(img);
		// The delete mark gets a listener only when the hosting context is itself a click
		// listener.
		if (context instanceof View.OnClickListener)
			delete.setOnClickListener((View.OnClickListener) context);
		if (img == null)
			pic.setImageResource(R.drawable.pic_add);
		else
			ImageLoader.load(img.getImageOrgUrl(), pic, R.drawable.default_image);
		return v;
	}
}
