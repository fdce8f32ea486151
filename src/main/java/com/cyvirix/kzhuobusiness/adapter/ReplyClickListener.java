package com.cyvirix.kzhuobusiness.adapter;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kzhuobusiness.activities.KouBeiReply;

/**
 * Opens the reply screen; no comment data is put into the intent.
 */
class ReplyClickListener implements View.OnClickListener 
{
	ReplyClickListener(CommentAdapter a)
    {
        adapter = a;
    }
	@Override
	public void onClick(View view) 
    {   
    	Intent intent = new Intent(adapter.context, KouBeiReply.class);
		adapter.context.startActivity(intent);
    }
	
	final CommentAdapter adapter;
}
