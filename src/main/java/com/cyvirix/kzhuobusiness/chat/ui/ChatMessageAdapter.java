/*
 * Supplies a list view with one row per message of a chat conversation, in conversation order.
 * getView first tries a group row from GroupRows when a role was given, passing it the previous
 * message's time and the message with the role. Otherwise it creates or recycles a ChatItemHolder
 * and gives it the message and its predecessor.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;

import com.cyvirix.group.model.GroupRole;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

public class ChatMessageAdapter extends BaseAdapter{

	private Context context;

	private EMConversation conversation;

	/**
	 * Without a role, every row comes from ChatItemHolder.
	 */
	public ChatMessageAdapter(Context context, EMConversation conversation) {
		this.context = context;
		this.conversation = conversation;
	}

	/** The user's role in the group: set for the group chat (ChatActivity), whose rows GroupRows makes. */
	private GroupRole role;

	public ChatMessageAdapter(Context context, EMConversation conversation, GroupRole role) {
		this(context, conversation);
		this.role = role;
	}

	/**
	 * A null conversation yields an empty list instead of an error.
	 */
	public int getCount() {
		return conversation != null ? conversation.getMsgCount() : 0;
	}

	public EMMessage getMessage(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChatItemHolder viewHolder = null;
		EMMessage preMessage = null;
		try {
			EMMessage emmessage = conversation.getMessage(position);
			if (role != null) {
				View row = GroupRows.row(context, convertView, emmessage);
				// When GroupRows returns null, control falls through to the ChatItemHolder path;
				// the first row passes -1 as the previous time because it has no predecessor.
				if (row != null) {
					((ChatMessageView) row).setPreviousTime(position > 0 ? conversation.getMessage(position - 1).getMsgTime() : -1);
					((ChatMessageView) row).setEmmessage(emmessage, role);
					return row;
				}
			}
			if (!(convertView instanceof ChatItemHolder)) {
				viewHolder = new ChatItemHolder(context);
			}else {
				// A recycled ChatItemHolder is rebound; a group row is not reused here.
				viewHolder = (ChatItemHolder) convertView;
			}
			// preMessage stays null for the first row.
			if (position > 0) {
				preMessage = conversation.getMessage(position - 1);
			}
			viewHolder.setMsgData(emmessage,preMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return viewHolder;
	}

	/**
	 * Call after the conversation changes so the list re-counts and rebinds its rows.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

}
