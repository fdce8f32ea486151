/*
 * Chooses a row class for the message. Voice and video are decided first, by SDK type and
 * direction, so a voice message always gets a voice row whatever its msg_type. After that,
 * msg_type decides the custom kinds. Image-text rows exist only for sent messages, while the
 * agree, assistance, rob, reward and join rows exist only as received ones. A convertView already
 * of the chosen class is reused. Otherwise a row is made by its create method, or, for the
 * image-text and rob rows, by inflating their layout.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.view.View;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.ui.ChatConstants.MessageType;
import com.easemob.chat.EMMessage;

/**
 * The group chat's own rows (ChatMessageView): voice and video, sent image-text cards, group invites and the
 * group's notices; null for a message that an ordinary row (ChatItemHolder) shows.
 */
class GroupRows {

	static View row(Context context, View convertView, EMMessage m) {
		boolean send = m.direct == EMMessage.Direct.SEND;
		// A missing msg_type reads as -1, which matches no type, so a message that is neither
		// voice nor video gets null.
		int type = m.getIntAttribute("msg_type", -1);
		Class<?> kind;
		if (m.getType() == EMMessage.Type.VOICE)
			kind = send ? ChatVoiceViewSend.class : ChatVoiceViewReceive.class;
		else if (m.getType() == EMMessage.Type.VIDEO)
			kind = send ? ChatVideoViewSend.class : ChatVideoViewReceive.class;
		else if (type == MessageType.MSGTYPE_IMGTXT.toInt() && send)
			kind = ChatImgTxtSend.class;
		else if (type == MessageType.MSGTYPE_GROUPINVITE.toInt())
			kind = send ? ChatGInviteSend.class : ChatGInviteReceive.class;
		else if (type == MessageType.MSGTYPE_GROUPAGREE.toInt())
			kind = ChatGAgreeReceive.class;
		else if (type == MessageType.MSGTYPE_GROUPASSISTANCE.toInt())
			kind = ChatAssistancenotifyReceive.class;
		else if (type == MessageType.MSGTYPE_ROB.toInt())
			kind = ChatRobViewReceive.class;
		else if (type == MessageType.MSGTYPE_GROUPDASHANG.toInt())
			kind = ChatdashanggroupnotifyReceive.class;
		else if (type == MessageType.MSGTYPE_GROUPJOIN.toInt())
			kind = ChatjoingroupnotifyReceive.class;
		else
			return null;
		// isInstance is false for a null convertView, so the first row of a kind is always
		// created.
		if (kind.isInstance(convertView))
			return convertView;
		if (kind == ChatVoiceViewSend.class)
			return ChatVoiceViewSend.create(context);
		if (kind == ChatVoiceViewReceive.class)
			return ChatVoiceViewReceive.create(context);
		if (kind == ChatVideoViewSend.class)
			return ChatVideoViewSend.create(context);
		if (kind == ChatVideoViewReceive.class)
			return ChatVideoViewReceive.create(context);
		if (kind == ChatImgTxtSend.class)
			return View.inflate(context, R.layout.msg_imgtxt_send, null);
		if (kind == ChatGInviteSend.class)
			return ChatGInviteSend.create(context);
		if (kind == ChatGInviteReceive.class)
			return ChatGInviteReceive.create(context);
		if (kind == ChatGAgreeReceive.class)
			return ChatGAgreeReceive.create(context);
		if (kind == ChatAssistancenotifyReceive.class)
			return ChatAssistancenotifyReceive.create(context);
		if (kind == ChatRobViewReceive.class)
			return View.inflate(context, R.layout.msg_rob_receive, null);
		if (kind == ChatdashanggroupnotifyReceive.class)
			return ChatdashanggroupnotifyReceive.create(context);
		// Only the join row remains at this point.
		return ChatjoingroupnotifyReceive.create(context);
	}
}
