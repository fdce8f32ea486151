/*
 * Carries one text string, set at construction and read through getData.
 */
package com.cyvirix.group.event;

/** A danmu text for the weibo list's danmu overlay. */
public class SubShowDataEvent {
	private final String data;

	public SubShowDataEvent(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
