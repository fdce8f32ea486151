package com.easemob.chat;

/** Stands in for the chat SDK's EMChatConfig: the debug switch and the server environments. */
public class EMChatConfig {
	public static boolean debugMode;

	public enum EMEnvMode {
		EMSandboxMode
	}
}
