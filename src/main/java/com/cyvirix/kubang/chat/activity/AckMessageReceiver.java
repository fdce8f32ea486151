/*
 * Handles a read-receipt broadcast for the open chat. It takes the message id and sender from the
 * intent, marks that message as acknowledged in the sender's conversation, and redraws the chat
 * list.
 */
package com.cyvirix.kubang.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.cyvirix.kzhuobusiness.utils.Logger;

/** 消息回执 */
class AckMessageReceiver extends BroadcastReceiver {

    final ChatActivity activity;

    AckMessageReceiver(ChatActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stops an ordered broadcast here, so lower-priority receivers don't also get this
        // receipt.
        abortBroadcast();
        String msgid = intent.getStringExtra("msgid");
        String from = intent.getStringExtra("from");
        Logger.logWithLocation("test.dev", "消息回执from == " + from);

        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        if (conversation != null) {
            // 把message设为已读
            EMMessage msg = conversation.getMessage(msgid);

            if (msg != null) {
                msg.isAcked = true;
            }
        }
        // Runs even when no conversation or message matched, so the list is redrawn on every
        // receipt.
        activity.adapter.notifyDataSetChanged();

    }
}
