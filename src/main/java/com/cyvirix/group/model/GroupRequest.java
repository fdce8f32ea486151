/*
 * Plain fields; RequestHandleTask writes status 1 or 2 after a request is handled.
 */
package com.cyvirix.group.model;

/** A request to join a group; status 0 = waiting, 1 = agreed, 2 = refused. */
public class GroupRequest {
	public String grouphxid, userid, name, words, icon;
	public int status;
}
