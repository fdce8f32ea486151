/*
 * moduleId can only be read; name is a public field.
 */
package com.cyvirix.kubang.model;

/** An entry of the chat's "more" menu: what it does (moduleId) and its label. */
public class ChatMenuItem {
	private String moduleId;
	public String name;

	public String getModuleId() {
		return moduleId;
	}
}
