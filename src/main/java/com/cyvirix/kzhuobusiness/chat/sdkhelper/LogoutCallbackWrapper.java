/*
 * Wraps the caller's logout callback: loggingOut is cleared on success or error, success also
 * clears stored credentials, and each event is passed on if a callback was given.
 */
package com.cyvirix.kzhuobusiness.chat.sdkhelper;

import com.easemob.EMCallBack;

class LogoutCallbackWrapper implements EMCallBack {

	final SdkHelper helper;
	final EMCallBack callback;
	
	LogoutCallbackWrapper(SdkHelper helper, EMCallBack callback) {
		this.helper = helper;
		this.callback = callback;
	}

    @Override
    public void onSuccess() {
        helper.loggingOut = false;
        //reset username and password on successful logout.
    	helper.setPassword("");
        helper.setUsername("");
		
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError(int code, String message) {
        helper.loggingOut = false;
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
        if (callback != null) {
            callback.onProgress(progress, status);
        }
    }

}
