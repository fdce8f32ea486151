/*
 * Adds nothing to LoginPrefs; the constructor only hands the context up to it.
 */
package com.cyvirix.kzhuobusiness.chat.account;

import android.content.Context;

/**
 * The app's chat settings (ChatSdk.createKzhuoConfig): the login preferences.
 */
public class KzhuoChatConfig extends LoginPrefs {

	public KzhuoChatConfig(Context context) {
		super(context);
	}
}
