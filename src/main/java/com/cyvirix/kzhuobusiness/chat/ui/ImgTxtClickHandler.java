/*
 * Reads the card's action fields from the message attributes on every call. A missing int gives
 * -1, a missing string gives null, and the hx id is the message's sender. The view constructor
 * captures the view's message once, so later changes to the view's field don't reach it.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.cyvirix.kzhuobusiness.utils.ActionUtil;
import com.easemob.chat.EMMessage;

/** What a sent image-text card leads to, from its message's attributes. */
class ImgTxtClickHandler implements ActionUtil.AdInfo {
	final EMMessage message;

	ImgTxtClickHandler(ChatImgTxtSend view) {
		message = view.mEmmessage;
	}

	ImgTxtClickHandler(EMMessage message) {
		this.message = message;
	}

	public int getFunType() {
		return message.getIntAttribute("function_type", -1);
	}

	public String getWapUrl() {
		return message.getStringAttribute("wap_url", null);
	}

	public String getUserId() {
		return message.getStringAttribute("userId", null);
	}

	public String getHxId() {
		return message.getFrom();
	}

	public String getProviderId() {
		return message.getStringAttribute("providerid", null);
	}

	public String getGameId() {
		return message.getStringAttribute("shardgameid", null);
	}
}
