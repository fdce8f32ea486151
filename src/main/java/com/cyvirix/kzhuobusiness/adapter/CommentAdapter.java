/*
 * Binds a list of ItemDetail records to comment rows in a ListView. Each row shows name, time and
 * content text, a rounded avatar and a reply button. getView reuses rows through a CommentHolder
 * kept in the view tag. It also stamps the avatar view with its URL so that AvatarLoadCallback can
 * discard late results, and it attaches a ReplyClickListener for each position. setItems replaces
 * the list without calling notifyDataSetChanged, so the caller has to trigger the refresh.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.ItemDetail;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter  extends BaseAdapter {
	private List<ItemDetail> items = new ArrayList<ItemDetail>();
	Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the holder from the most recent getView call and is overwritten on every call, so it
	 * is meaningful only inside a single call.
	 */
	private CommentHolder holder;
	private ImageLoader imageLoader;
	public CommentAdapter(Context mContext) {
		context = mContext;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(mContext);
	}
	
	public void setItems(List<ItemDetail> items) {
		// Keeps the caller's list by reference. A null list makes getCount throw.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		if(null == arg1) {
			holder = new CommentHolder();
			arg1 = inflater.inflate(R.layout.item_listview_comment, null);
			holder.avatarView = (ImageView) arg1.findViewById(R.id.avator);
			holder.nameText = (TextView) arg1.findViewById(R.id.tv_name);
			holder.timeText = (TextView) arg1.findViewById(R.id.tv_time);
			holder.contentText = (TextView) arg1.findViewById(R.id.tv_content);
			holder.replyButton = (Button)arg1.findViewById(R.id.btn_huifu);
			holder.replyLayout = (LinearLayout)arg1.findViewById(R.id.ll_huifu);
			holder.rootLayout = (LinearLayout)arg1.findViewById(R.id.layout);
			arg1.setTag(holder);
		} else {
			holder = (CommentHolder) arg1.getTag();
		}
		
		// The row text comes from these getters: content from getImageUrl, name from getCategory
		// and time from getPrice. ReplyClickListener forwards the same getters under matching
		// keys.
		holder.contentText.setText(items.get(arg0).getImageUrl());
		holder.nameText.setText(items.get(arg0).getCategory());
		holder.timeText.setText(items.get(arg0).getPrice());
		// This tag records which avatar URL the row currently wants, and AvatarLoadCallback
		// compares against it.
		holder.avatarView.setTag(items.get(arg0).getStatus());
		// The row is reset to the default avatar first, so a recycled row does not keep the
		// previous commenter's picture while the new one loads.
		holder.avatarView.setImageResource(R.drawable.avator);
		String avatarUrl = items.get(arg0).getStatus();
		// A null or empty avatar URL skips loading, and the row keeps the default drawable.
		if(items.get(arg0).getStatus() != null && !items.get(arg0).getStatus().equals("")) {
			// When loadBitmap returns a bitmap, it is rounded and shown at once. Otherwise the row
			// depends on the callback to deliver it later.
			Bitmap bitmap = imageLoader.loadBitmap(holder.avatarView,items.get(arg0).getStatus(),new AvatarLoadCallback(this,avatarUrl));
			if(bitmap != null){
				holder.avatarView.setImageBitmap(CommonUtils.getRoundedBitmap(bitmap, 90));
			}
		}	
		// A new listener is created on every bind, so a recycled button acts on its current
		// position and not the one it showed before.
		holder.replyButton.setOnClickListener(new ReplyClickListener(this, arg0));
		return arg1;
	}
	
	private static class CommentHolder {
		ImageView avatarView;
		TextView nameText;
		TextView timeText;
		TextView contentText;
		Button replyButton;
	    LinearLayout replyLayout;
	    LinearLayout rootLayout;
	}
}
