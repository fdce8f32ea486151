package com.easemob;

/** Stands in for the chat SDK's EMNotifierEvent: an event and its data (the message, for a new message). */
public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventNewCMDMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
