package com.easemob;

/** Stands in for the chat SDK's EMConnectionListener: told when the chat connection comes up or goes down. */
public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
