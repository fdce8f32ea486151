/*
 * Same attribute lookups as the image-text card, using the message the rob row holds when this is
 * built.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

/** What a received "rob" card leads to, from its message's attributes. */
class RobReceiveAction extends ImgTxtClickHandler {

	RobReceiveAction(ChatRobViewReceive view) {
		super(view.mEmmessage);
	}
}
