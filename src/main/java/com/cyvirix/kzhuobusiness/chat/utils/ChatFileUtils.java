/*
 * Builds outgoing chat messages and sends them through the chat manager, and downloads the
 * thumbnails and files of received videos. Every send goes through send, which sets the chat type
 * and the recipient. Every download goes through fetch, which runs the HTTP download on a new
 * thread and turns its callbacks into EMCallBack calls, so the callers' callbacks run off the main
 * thread. Local file names come from the last segment of the URL.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import com.cyvirix.kzhuobusiness.chat.ui.MessageRefreshEvent;
import com.cyvirix.kzhuobusiness.utils.FileUtils;
import com.cyvirix.kzhuobusiness.utils.StorageUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.io.File;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** Sending cards, images and copies of messages, and fetching the files of received voice and video. */
public class ChatFileUtils {

	/** A name as it travels in a message's "nick" attribute, which the rows show as it is. */
	public static String encode(String name) {
		return name == null ? "" : name.trim();
	}

	/** Sends an image-text card (msg_type 8) to a group; functionType says what a tap on it does. */
	public static void sendMessage(String content, String icon, String title, String toHxId, int functionType,
			Map<String, Object> attrs) {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Null content is sent as an empty body.
		m.addBody(new TextMessageBody(content == null ? "" : content));
		m.setAttribute("msg_type", 8);
		m.setAttribute("function_type", functionType);
		m.setAttribute("isclick", true);
		m.setAttribute("icon", icon == null ? "" : icon);
		m.setAttribute("title", title == null ? "" : title);
		// Every extra value is sent in its string form, so 3 becomes "3" and a null value becomes
		// "null".
		if (attrs != null)
			for (Map.Entry<String, Object> e : attrs.entrySet())
				m.setAttribute(e.getKey(), String.valueOf(e.getValue()));
		send(m, toHxId, EMMessage.ChatType.GroupChat);
	}

	/** Sends a copy of the message (its body and kind) to toHxId. */
	public static void sendMessage(EMMessage message, String toHxId, EMMessage.ChatType chatType) {
		EMMessage m = EMMessage.createSendMessage(message.getType());
		m.addBody(message.getBody());
		// Only msg_type is carried over, as -1 when the source has none; no other attribute is set
		// on the copy.
		m.setAttribute("msg_type", message.getIntAttribute("msg_type", -1));
		send(m, toHxId, chatType);
	}

	/** Sends the image file at the path (msg_type 5). */
	public static void sendMessage(String imagePath, String toHxId, EMMessage.ChatType chatType) {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		m.addBody(new ImageMessageBody(new File(imagePath)));
		m.setAttribute("msg_type", 5);
		send(m, toHxId, chatType);
	}

	private static void send(EMMessage m, String toHxId, EMMessage.ChatType chatType) {
		m.setChatType(chatType);
		m.setReceipt(toHxId);
		// No callback is passed, so the caller learns nothing about the outcome of the send.
		EMChatManager.getInstance().sendMessage(m, null);
	}

	/** Where a received video's thumbnail is kept. */
	public static String getThumbPath(String url) {
		return StorageUtils.sdcardDownloadDir + "thumb_" + name(url);
	}

	/** Where a received voice file is kept. */
	public static String getLocalPath(String url) {
		return StorageUtils.sdcardDownloadDir + name(url);
	}

	private static String name(String url) {
		// Takes the part after the last slash, so "a/b/c.amr" gives "c.amr"; with no slash,
		// lastIndexOf returns -1 and the whole string is kept, and a null URL gives "", leaving
		// just the directory.
		return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
	}

	/** Fetches a received video's thumbnail in the background; the chat screen redraws when it is there. */
	public static void downloadThumb(final EMMessage message) {
		final VideoMessageBody body = (VideoMessageBody) message.getBody();
		// The path is fixed before the download starts, so the callback records the same path the
		// file was written to.
		final String path = getThumbPath(body.getThumbnailUrl());
		fetch(body.getThumbnailUrl(), path, new EMCallBack() {
			public void onSuccess() {
				body.setLocalThumb(path);
				// Runs on the download thread: records the thumbnail, saves the message and posts
				// a refresh event that any subscribed screen can use to redraw.
				message.status = EMMessage.Status.SUCCESS;
				EMChatManager.getInstance().updateMessageBody(message);
				EventBus.getDefault().post(new MessageRefreshEvent());
			}

			public void onError(int code, String error) {
				// A failure only marks the message; no event is posted, so nothing is redrawn.
				message.status = EMMessage.Status.FAIL;
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	/** Fetches a received video in the background into the video folder, telling the callback. */
	public static void downloadVideo(final EMMessage message, final EMCallBack callback) {
		final FileMessageBody body = (FileMessageBody) message.getBody();
		// Videos go under the video directory, not the download directory used for thumbnails and
		// voice.
		final String path = FileUtils.videoDirectory + name(body.getRemoteUrl());
		fetch(body.getRemoteUrl(), path, new EMCallBack() {
			public void onSuccess() {
				body.setLocalUrl(path);
				// The local url and the downloaded flag are set before saving, so the stored
				// message points at the file.
				body.downloaded = true;
				message.status = EMMessage.Status.SUCCESS;
				EMChatManager.getInstance().updateMessageBody(message);
				callback.onSuccess();
			}

			public void onError(int code, String error) {
				message.status = EMMessage.Status.FAIL;
				callback.onError(code, error);
			}

			public void onProgress(int progress, String status) {
				// Progress is stored on the message as well as passed on to the callback.
				message.progress = progress;
				callback.onProgress(progress, status);
			}
		});
	}

	private static void fetch(final String url, final String path, final EMCallBack callback) {
		// Each download gets its own thread and all its callbacks arrive on it, so any UI work in
		// them must be posted to the main thread.
		new Thread(new Runnable() {
			public void run() {
				new HttpFileManager().downloadFile(url, path, null, new CloudOperationCallback() {
					public void onSuccess(String result) {
						callback.onSuccess();
					}

					public void onError(String error) {
						// The download error carries no code, so -1 is reported.
						callback.onError(-1, error);
					}

					public void onProgress(int progress) {
						// No status text is available, so callers receive null.
						callback.onProgress(progress, null);
					}
				});
			}
		}).start();
	}
}
