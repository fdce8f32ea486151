/*
 * Plain public fields. params is a string map of extra key/value pairs.
 */
package com.cyvirix.kubang.model;

import java.util.HashMap;

/** The card a server-defined chat menu entry sends: text, icon, title, what a tap does, its kind and extras. */
public class ChatMenuAction {
	public String msg, icon, title;
	public int functionType, msgType;
	public HashMap<String, String> params;
}
