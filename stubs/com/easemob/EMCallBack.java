package com.easemob;

/** Stands in for the chat SDK's EMCallBack: the result of a login, logout, send or download. */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
