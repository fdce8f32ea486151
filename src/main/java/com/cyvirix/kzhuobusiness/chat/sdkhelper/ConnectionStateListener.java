/*
 * Passes SDK connection events to SdkHelper, keeping helper.loggedIn in step and calling the
 * matching hook.
 */
package com.cyvirix.kzhuobusiness.chat.sdkhelper;

import com.easemob.EMConnectionListener;

class ConnectionStateListener implements EMConnectionListener {

    final SdkHelper helper;
    
	ConnectionStateListener(SdkHelper helper) {
		this.helper = helper;
	}

	@Override
    public void onDisconnected(int error) {
        // Only these two codes clear loggedIn; any other error leaves it unchanged and goes to
        // onDisconnectedWithError.
        if (error == -1023) {
            // 显示帐号已经被移除
            helper.loggedIn = false;
        	helper.onAccountRemoved();
        } else if (error == -1014) {
            // 显示帐号在其他设备登陆
            helper.loggedIn = false;
        	helper.onConflict();
        } else {
        	helper.onDisconnectedWithError(error);
        }
    }

	@Override
    public void onConnected() {
		helper.loggedIn = true;
		helper.onConnected();
    }

}
