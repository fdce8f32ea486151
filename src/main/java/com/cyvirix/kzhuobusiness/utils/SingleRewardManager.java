/*
 * Static helpers for a single reward. startReward cancels the previous task and runs a
 * SingleRewardTask with a reward id and a message id. That task drives the shared progress dialog
 * and sends the reward chat message back through this class. The dialog, context and task are
 * static and shared by all callers, and the dialog is rebuilt only when a different context
 * arrives.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;

import org.json.JSONObject;

public class SingleRewardManager {
	/**
	 * SingleRewardHandler reads this field to cancel the current task.
	 */
	static AsyncTask<String, String, ServerReturn<JSONObject>> rewardTask;
	private static ProgressDialog progressDialog;
	private static Context context;
	private static final int MSG_START = 1;
	private static final int MSG_STOP = 2;
	private static Handler handler;

	private void initHandler() {
		handler = new SingleRewardHandler(this);
	}

	// ===========public methods===========
	public static void startReward(Context context, String rewardId, String messageId) {
		if (SingleRewardManager.context != context) {
			progressDialog = null;
		}
		SingleRewardManager.context = context;
		// The previous task is cancelled before its reference is replaced, because it can no
		// longer be reached after that.
		CommonUtils.cancelTasks(true, new AsyncTask[]{rewardTask});
		rewardTask = new SingleRewardTask(context);
		// Argument order matters: rewardId becomes para[0] for the server request, and messageId
		// becomes para[1], the chat receiver.
		SingleRewardManager.rewardTask.execute(rewardId, messageId);
	}

	public static void showProgress(String message) {
		// Any exception from creating or showing the dialog is printed and swallowed.
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(SingleRewardManager.context);
				progressDialog.setCanceledOnTouchOutside(false);

			}
			progressDialog.setMessage(message);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissProgress() {
		if (SingleRewardManager.progressDialog != null && SingleRewardManager.progressDialog.isShowing()) {
			SingleRewardManager.progressDialog.dismiss();
		}
	}

	/**
	 * The msgType argument is ignored and msg_type is always 6. The network check uses the stored
	 * context, and empty content sends nothing.
	 */
	public static void sendChatMessage(String content, int msgType, String toChatUsername) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.setAttribute("msg_type", 6);
			message.addBody(txtBody);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(toChatUsername);
			// Without a network the message is marked FAIL before sending, and send errors are
			// only printed.
			if (NetUtils.hasNetwork(SingleRewardManager.context)) {
				message.status = EMMessage.Status.CREATE;
			} else {
				message.status = EMMessage.Status.FAIL;
			}

			try {
				EMChatManager.getInstance().sendMessage(message, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
