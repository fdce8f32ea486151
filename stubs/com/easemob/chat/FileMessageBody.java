package com.easemob.chat;

import com.easemob.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Stands in for the chat SDK's FileMessageBody: a file sent with a message (local path, and its remote
 * URL once sent), plus the thumbnail, length and size that images, voice and video add.
 */
public class FileMessageBody extends MessageBody {
	String fileName, localUrl, remoteUrl, secret, thumbnailUrl, localThumb;
	int length;
	long fileSize;
	public boolean downloaded;

	protected FileMessageBody() {
	}

	FileMessageBody(File file) {
		if (file != null) {
			localUrl = file.getAbsolutePath();
			fileName = file.getName();
			fileSize = file.length();
		}
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String url) {
		localUrl = url;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	/** The relay's files are in place (upload below): there is no download to tell of. */
	public void setDownloadCallback(EMCallBack callback) {
	}

	/** What the relay serves: the sender's file itself. */
	void upload() {
		remoteUrl = localUrl;
		thumbnailUrl = localThumb != null ? localThumb : localUrl;
		secret = "";
	}

	JSONObject json() throws JSONException {
		return new JSONObject().put("name", fileName).put("local", localUrl).put("remote", remoteUrl).put("secret", secret)
				.put("thumb", thumbnailUrl).put("localThumb", localThumb).put("len", length).put("size", fileSize)
				.put("dl", downloaded);
	}

	void read(JSONObject o) {
		fileName = o.optString("name", null);
		localUrl = o.optString("local", null);
		remoteUrl = o.optString("remote", null);
		secret = o.optString("secret", null);
		thumbnailUrl = o.optString("thumb", null);
		localThumb = o.optString("localThumb", null);
		length = o.optInt("len");
		fileSize = o.optLong("size");
		downloaded = o.optBoolean("dl");
	}
}
