package com.easemob.cloud;

/** Stands in for the chat SDK's CloudOperationCallback: the result of a file download. */
public interface CloudOperationCallback {
	void onSuccess(String result);

	void onError(String message);

	void onProgress(int percent);
}
