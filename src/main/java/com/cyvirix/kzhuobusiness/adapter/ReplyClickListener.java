/*
 * CommentAdapter.getView creates one of these for each row with that row's position. When tapped,
 * it reads the item back through the adapter and starts the activity from the adapter's context.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kzhuobusiness.activities.KouBeiReply;
import com.cyvirix.kzhuobusiness.model.ItemDetail;

/**
 * Opens the reply screen for one review, with the review's data under the keys KouBeiReply reads.
 */
class ReplyClickListener implements View.OnClickListener 
{
	ReplyClickListener(CommentAdapter a, int position)
    {
        adapter = a;
		this.position = position;
    }
	@Override
	public void onClick(View view) 
    {   
		// The item is fetched at click time, so after setItems replaces the list, the tap uses
		// whatever item now sits at this position.
		ItemDetail item = (ItemDetail) adapter.getItem(position);
    	Intent intent = new Intent(adapter.context, KouBeiReply.class);
		intent.putExtra("tv_name", item.getCategory());
		intent.putExtra("tv_time", item.getPrice());
		intent.putExtra("tv_content", item.getImageUrl());
		intent.putExtra("iv_avator", item.getStatus());
		intent.putExtra("position", position);
		// The reply post id is taken from the item's title getter.
		intent.putExtra("replyPostId", item.getTitle());
		adapter.context.startActivity(intent);
    }
	
	final CommentAdapter adapter;
	final int position;
}
