package com.cyvirix.group.event;

/** A danmu text for the weibo list's danmu overlay. */
public class SubShowDataEvent {
	private String data;

	public String getData() {
		return data;
	}
}
