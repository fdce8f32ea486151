/*
 * Static helpers that start a batch reward task, keep one shared progress dialog tied to the last
 * context passed in, and send text chat messages through the EaseMob chat manager.
 * startRewardBatch stores the context and launches a RewardBatchTask. That task calls back into
 * dismissProgress and sendChatMessage as server replies arrive. The dialog, context and current
 * task are static, so every caller shares them.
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
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatRewardManager {
	/**
	 * Set and cleared by RewardBatchHandler when it handles its start and stop messages.
	 */
	static boolean running = false;
	/**
	 * RewardBatchHandler reads this field to cancel the batch that is running.
	 */
	static AsyncTask<ArrayList, String, ServerReturn<JSONObject>> rewardTask;
	private static ProgressDialog progressDialog;
	private static Context context;
	private static final int MSG_BATCH_START = 1;
	private static final int MSG_BATCH_STOP = 2;
	private static ArrayList<String> pendingMessages;
	private static Handler handler;

	private void initHandler() {
		handler = new RewardBatchHandler(this);
	}

	// ===========public methods===========
	public static void startRewardBatch(Context context, ArrayList messages) {
		// Dropping the dialog when the context changes makes showProgress build a new one against
		// the new context, instead of reusing one built for the old context.
		if (ChatRewardManager.context != context) {
			progressDialog = null;
		}
		ChatRewardManager.context = context;
		// A new task is built on every call because an AsyncTask can be executed only once.
		rewardTask = new RewardBatchTask(context);
		ChatRewardManager.rewardTask.execute(messages);
	}

	public static void showProgress(String message) {
		// The dialog is created against the stored context and reused until a start brings a new
		// context.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);

		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public static void dismissProgress() {
		if (ChatRewardManager.progressDialog != null
				&& ChatRewardManager.progressDialog.isShowing()) {
			ChatRewardManager.progressDialog.dismiss();
		}
	}

	/**
	 * Empty content sends nothing, and null content throws from length(). A msgType of -1 or less
	 * leaves out the msg_type attribute; for example, 6 from RewardBatchTask sets msg_type to 6.
	 */
	public static void sendChatMessage(String content, int msgType,
			String toChatUsername) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			if (msgType > -1) {
				message.setAttribute("msg_type", msgType);
			}
			message.addBody(txtBody);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(toChatUsername);
			// Without a network the message is marked FAIL before it is handed to the chat
			// manager; otherwise it is marked CREATE.
			if (NetUtils.hasNetwork(KzhuoshopApplication.getInstance())) {
				message.status = EMMessage.Status.CREATE;
			} else {
				message.status = EMMessage.Status.FAIL;
			}

			// Send errors are only printed, so callers get no sign that sending failed.
			try {
				EMChatManager.getInstance().sendMessage(message, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
