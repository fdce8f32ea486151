/*
 * Handles a delivery broadcast for the open chat. It reads the message id and sender from the
 * intent, flags the matching message in that sender's conversation as delivered, and then
 * refreshes the message list.
 */
package com.cyvirix.kubang.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.cyvirix.kzhuobusiness.utils.Logger;

/** 消息送达 */
class DeliveryAckReceiver extends BroadcastReceiver {

    final ChatActivity activity;

    DeliveryAckReceiver(ChatActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Ends an ordered broadcast at this receiver, so lower-priority receivers never see the
        // delivery notice.
        abortBroadcast();
        String msgid = intent.getStringExtra("msgid");
        String from = intent.getStringExtra("from");
        Logger.logWithLocation("test.dev", "消息送达 from == " + from);
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        if (conversation != null) {
            // 把message设为已送达
            EMMessage msg = conversation.getMessage(msgid);

            if (msg != null) {
                msg.isDelivered = true;

            }

        }
        // Called whether or not a message was found, so every delivery notice triggers a redraw.
        activity.adapter.notifyDataSetChanged();

    }
}
