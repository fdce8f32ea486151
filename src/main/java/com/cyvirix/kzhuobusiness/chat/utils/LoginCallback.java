/*
 * Wraps a caller's callback for a chat login: on success it saves the credentials through the
 * owning ChatManager, loads all groups and conversations, then notifies the caller. Errors are
 * logged and passed on, and progress is forwarded. Every step catches its own exceptions, so
 * nothing thrown here reaches the chat SDK.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.cyvirix.kzhuobusiness.utils.Logger;

 class LoginCallback  implements EMCallBack {

    final ChatManager owner;
    final String username;
    final String password;
    final EMCallBack callback;
    LoginCallback(ChatManager owner,String username,String password,EMCallBack callback) {
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {

        // Kept in its own try so a failed save does not stop loading or notification.
        try {
            owner.saveUsername(this.username);
            owner.savePassword(this.password);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The caller is notified only after groups and conversations load; an exception while
        // loading skips that notification.
        try {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
            if(this.callback != null) {
                this.callback.onSuccess();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onError(int i, String s) {
        try {
            // The SDK's error text is logged before the caller hears of it.
            Logger.logErrorWithTag("test.dev", "hxlogin error ====" + s);
            if(this.callback != null) {
                this.callback.onError(i,s);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onProgress(int i, String s) {
        try {
            if(this.callback != null) {
                this.callback.onProgress(i,s);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
