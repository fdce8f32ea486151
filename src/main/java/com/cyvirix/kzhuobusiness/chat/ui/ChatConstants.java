/*
 * toInt gives each type's int. The values 1 to 4, 7 and 9 have no entry, so those ints match no
 * type here.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

/** The kinds of chat message, as their "msg_type" attribute carries them. */
public class ChatConstants {

	public enum MessageType {
		MSGTYPE_TXT(0), MSGTYPE_IMAGE(5), MSGTYPE_DASHANG(6), MSGTYPE_IMGTXT(8), MSGTYPE_GROUPINVITE(10),
		MSGTYPE_GROUPAGREE(11), MSGTYPE_GROUPASSISTANCE(12), MSGTYPE_ROB(13), MSGTYPE_GROUPDASHANG(14),
		MSGTYPE_GROUPJOIN(15);

		private final int value;

		MessageType(int value) {
			this.value = value;
		}

		public int toInt() {
			return value;
		}
	}
}
