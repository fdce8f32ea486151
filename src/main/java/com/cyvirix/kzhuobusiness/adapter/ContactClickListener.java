/*
 * Handles a tap on a contact row's reward text by starting SingleRewardManager's reward flow for
 * that contact's user and chat-user ids, using the adapter's context.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.view.View;

import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.utils.SingleRewardManager;

class ContactClickListener implements View.OnClickListener {
    final UserInfo contact;
    final ContactAdapter adapter;

    ContactClickListener(ContactAdapter adapter, UserInfo contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        SingleRewardManager.startReward(adapter.context, contact.userId, contact.hxUserId);
    }

}
