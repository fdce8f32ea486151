/*
 * A chat row view receives the message it shows and a previous timestamp.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.chat.EMMessage;

public interface ChatItemView {

	public void setEmmessage(EMMessage emmessage);
	
	public void setPreviousTime(long pretime);
}
