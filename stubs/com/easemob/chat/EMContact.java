package com.easemob.chat;

/** Stands in for the chat SDK's EMContact: a chat account and its nickname. */
public class EMContact {
	protected String username;
	protected String nick;

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}
}
