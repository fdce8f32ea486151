/*
 * Sets the sender-name label on a chat message, and shows it only in group chats. There it carries
 * a role badge, and the message's "nick" attribute is preferred over the member's stored name.
 * Outside group chats the label is hidden.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.R;

public class ChatNameView extends TextView {

	public ChatNameView(Context context) {
		super(context);
	}

	public ChatNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initName(EMMessage message, GroupMember memberInfo) {
		EMMessage.ChatType chatType = message.getChatType();
		if (chatType == EMMessage.ChatType.GroupChat) {
			if (memberInfo != null) {
				Drawable drawable = null;
				if (memberInfo.role != null) {
					// MEMBER gets no badge, so drawable stays null and any badge left from an
					// earlier binding is cleared below.
					switch (memberInfo.role) {
						case VISITOR:
							drawable = getResources().getDrawable(R.drawable.ic_groupvisitor);
							break;
						case MEMBER:
							break;
						case MANAGER:
							drawable = getResources().getDrawable(R.drawable.ic_groupmanager);
							break;
						case OWNER:
							drawable = getResources().getDrawable(R.drawable.ic_groupowner);
							break;
					}
					if (drawable != null) {
						// setCompoundDrawables draws nothing unless the drawable has bounds, so
						// they are set to its intrinsic size.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					}
					// Sent messages put the badge on the left and received ones put it on the
					// right.
					if (message.direct == EMMessage.Direct.SEND) {
						setCompoundDrawables(drawable, null, null, null);
					} else {
						setCompoundDrawables(null, null, drawable, null);
					}

				}


				String nick = message.getStringAttribute("nick", null);
				String showName = TextUtils.isEmpty(nick) ? memberInfo.name : nick;
				setText(showName);
				setVisibility(View.VISIBLE);
			} else {
				// Without member info only the nick can be shown, and an empty nick hides the
				// label.
				String name = message.getStringAttribute("nick", "");
				setCompoundDrawables(null, null, null, null);
				setText(name);
				if (!TextUtils.isEmpty(name)) {
					setVisibility(View.VISIBLE);
				} else {
					setVisibility(View.GONE);
				}

			}
		} else {
			setVisibility(View.GONE);
		}

	}

}
