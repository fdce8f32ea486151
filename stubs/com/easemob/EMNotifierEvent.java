/*
 * Carries only the event's data, while the SDK's EMNotifierEvent also has getEvent for the kind of
 * event.
 */
package com.easemob;

/** Stands in for the chat SDK's EMNotifierEvent: its data (the message, for a new message). */
public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventNewCMDMessage
	}

	private final Object data;

	public EMNotifierEvent(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
