package com.easemob;

/** Stands in for the chat SDK's EMEventListener: told of the events it registered for. */
public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
