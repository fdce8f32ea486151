/*
 * Chat contact that adds a status code and an alias to EMContact. Equality and hashing use only
 * the username, so two instances with the same username are the same entry in sets and maps.
 */
package com.cyvirix.kzhuobusiness.chat.dao;

import com.easemob.chat.EMContact;

/**
 * 用户
 */
public class User extends EMContact {

	// 用户状态
	private int status;
	// 别名
	private String alias;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int hashCode() {
		// Uses only the username, which keeps it consistent with equals.
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj == null || !(obj instanceof User)) ? false
				: getUsername().equals(((User) obj).getUsername());
	}

	@Override
	public String toString() {
		// Shows the nick when one is set, otherwise the username.
		return nick == null ? username : nick;
	}

}
