/*
 * Static helpers for the chat code: network and storage checks, a one-line summary of a message
 * built from string resources, and the class name of the foreground activity.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cyvirix.kzhuobusiness.R;

import java.util.List;

public class ChatUtils {

	/**
	 * A null context or no active network both report false.
	 */
	public static boolean isNetworkAvailable(Context paramContext) {
		boolean result = false;
		if (paramContext != null) {
			NetworkInfo info = ((ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info != null) {
				result = info.isAvailable();
			}
		}
		return result;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取推送的消息摘要
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		String digest;
		switch (message.getType()) {
		case LOCATION: // 位置消息
			// A received location names the sender through the format string and returns at once;
			// a sent one gets only the prefix.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getStringRes(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getStringRes(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			digest = getStringRes(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getStringRes(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getStringRes(context, R.string.video);
			break;
		case TXT: // 文本消息
			// Text messages flagged is_voice_call get the voice-call label before their text;
			// others show the text itself.
			if (!message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStringRes(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getStringRes(context, R.string.file);
			break;
		// Any other type is reported on stderr and yields an empty string.
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	static String getStringRes(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static String getTopActivityName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; its top activity's class name is returned, and a null
		// list gives an empty string.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			return (runningTaskInfos.get(0).topActivity).getClassName();
		} else {
			return "";
		}
	}
}
