/*
 * A row view for one forum reply. After inflation, xUtils fills the annotated child views and this
 * view becomes the avatar's click listener. setCommentData then shows the author name, the reply
 * text (with a colored prefix naming the replied-to user), the formatted post time and the avatar
 * image. A tap on the avatar opens the reply author's personal home page. Each setCommentData
 * cancels the image task kept from the previous call before it starts a new one.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.utils.DateUtils2;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.ForumReply;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

/**
 * 用于回复列表显示的控件
 */
public class RiceCommentView extends RelativeLayout implements View.OnClickListener {

	/** 用户头像 */
	@ViewInject(R.id.comment_avatar)
	private CircleImageView avatar;
	/** 评论数据 */
	private ForumReply commentData;

	/** 用户名 */
	@ViewInject(R.id.comment_name)
	private TextView nameText;

	/** 回复内容 */
	@ViewInject(R.id.comment_content)
	private TextView contentText;

	/** 回复时间 */
	@ViewInject(R.id.comment_time)
	private TextView timeStamp;

	/** 获取图片的任务 */
	private AsyncTask loadingImageTask;

	public RiceCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiceCommentView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		try {
			// The @ViewInject fields stay null until this runs. Any Exception or Error here is
			// swallowed, so later setCommentData calls can fail on null views.
			ViewUtils.inject(this);
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {

		}
		super.onFinishInflate();
	}

	private void initView() {
		findViewById(R.id.comment_avatar).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		try {
			// commentData is null until setCommentData has run. The resulting exception is caught
			// below, so such a tap does nothing.
			Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), commentData.user_id);
			getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置评论员数据
	 * 
	 * @param data
	 */
	public void setCommentData(ForumReply data) {
		this.commentData = data;
		if (commentData != null) {
			nameText.setText(commentData.name);
			// Only is_reply == 1 with a non-empty reply_user_name gets the prefix; every other
			// case shows the plain content.
			if (commentData.is_reply == 1) {
				String replayName = commentData.reply_user_name;
				if (!TextUtils.isEmpty(replayName)) {
					SpannableString spanText = new SpannableString("回复" + replayName + ":" + commentData.content);
					final int nameLen = replayName.length();
					// The span starts after the two-character 回复 prefix. For example, the name
					// "Li" is colored over indices 2 to 4, which leaves the colon and content
					// uncolored.
					spanText.setSpan(new ForegroundColorSpan(0xffffd544), 2, 2 + nameLen,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					contentText.setText(spanText);
				} else {
					contentText.setText(commentData.content);
				}
			} else {
				contentText.setText(commentData.content);
			}
			timeStamp.setText(DateUtils2.formatChatTime(commentData.post_time));

			// Cancels the task stored by the previous call so that only the newest avatar load is
			// kept in loadingImageTask.
			CommonUtils.cancelTasks(true, new AsyncTask[] { loadingImageTask });
			loadingImageTask = ImageLoader.displayImageWithResource(commentData.icon, avatar,
					R.drawable.default_avatar);
		}
	}
}
