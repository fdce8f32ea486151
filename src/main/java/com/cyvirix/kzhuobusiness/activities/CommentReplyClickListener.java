/*
 * On click, packs the comment's name, post time, content, icon, post id and list position into a
 * Bundle, opens KouBeiReply, and then finishes the CommentActivity reached through the adapter.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvirix.kzhuobusiness.domian.WordMouthBean;

class CommentReplyClickListener implements View.OnClickListener {
	final CommentActivity.CommentListAdapter holder;
	final WordMouthBean.CommentsData comment;
	final int position;

	CommentReplyClickListener(
			CommentActivity.CommentListAdapter holder, WordMouthBean.CommentsData comment,
			int position) {
		this.holder = holder;
		this.comment = comment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.holder.commentActivity,
				KouBeiReply.class);
		Bundle bundle = new Bundle();
		bundle.putString("tv_name", comment.name);
		bundle.putString("tv_time", comment.post_time);
		bundle.putString("tv_content", comment.content);
		bundle.putString("iv_avator", comment.icon);
		bundle.putInt("position", position);
		bundle.putString("replyPostId", comment.post_id);
		intent.putExtras(bundle);
		this.holder.commentActivity.startActivity(intent);
		// Finishing removes the comment list from the back stack. Leaving the reply screen
		// therefore does not return to this list instance.
		this.holder.commentActivity.finish();
	}
}
