/*
 * Bean of one forum post or reply; is_reply and type are ints, and the rest are strings.
 */
package com.cyvirix.kzhuobusiness.model;

/** A post under a begging game (tablePost.php), filled by field name. */
public class ForumReply {
	public String post_id, reply_post_id, user_id, name, icon, content, post_time, reply_user_name;
	public int is_reply, type;
}
