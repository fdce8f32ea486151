/*
 * Activity opened to add a conversation; it only runs BaseActivity's onCreate and sets no layout.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.Bundle;

import com.cyvirix.kzhuobusiness.activities.BaseActivity;

/**
 * 添加会话主页面
 *
 */
public class AddConversationActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
}
