/*
 * Handler owned by the conversation-list fragment that reacts to one message code. For that code
 * it shows a short toast: one text when a network is available and another when it is not.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.easemob.util.NetUtils;
import com.cyvirix.kzhuobusiness.R;

/**
 * 提示聊天服务器连接状态
 * 
 */
class ConnectionStatusHandler extends Handler {
	final ChatAllHistoryFragment fragment;

	ConnectionStatusHandler(ChatAllHistoryFragment chatallhistoryfragment) {
		fragment = chatallhistoryfragment;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		// This is the only code handled; every other code falls through to super.handleMessage.
		case 65281:
			try {
				String s = fragment.getResources().getString(
						R.string.Less_than_chat_server_connection);
				String s1 = fragment.getResources().getString(
						R.string.the_current_network);
				// Toast duration 0 is Toast.LENGTH_SHORT.
				if (NetUtils.hasNetwork(fragment.getActivity()))
					Toast.makeText(fragment.getActivity(), s, 0).show();
				else
					Toast.makeText(fragment.getActivity(), s1, 0).show();
			}

			catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		}

		super.handleMessage(message);
	}
}
