/*
 * Shows post text, where WeiboTextUtils turns mentions of the given users into spans and
 * SmileUtils then converts smiley codes.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.weibo.bean.AtedUser;
import com.cyvirix.weibo.util.WeiboTextUtils;

import java.util.List;

/**
 * 显示带@用户的文本
 */
public class WeiboTextView extends TextView
{
	
	
	public WeiboTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public WeiboTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WeiboTextView(Context context)
	{
		super(context);
	}

	
	//有@用户时启用链接点击
	public void setData(String data , List<AtedUser> atedUsers){
		// Link movement is set only when there are mentioned users, so their spans can be clicked.
		// Otherwise it is cleared.
		setMovementMethod(atedUsers != null && atedUsers.size() > 0 ? LinkMovementMethod.getInstance() : null);
		SpannableString spannableString = WeiboTextUtils.getAtSpannable(getContext(), data, atedUsers);
		setText((SpannableString)SmileUtils.getSmiledText(getContext(), spannableString));
	}
	
}
