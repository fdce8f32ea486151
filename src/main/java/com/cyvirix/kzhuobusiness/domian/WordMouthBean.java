/*
 * Nested response for provider posts: providerPost holds a count and a list of posts, and each
 * post holds its own list of replies. success is a string rather than a boolean, and posts and
 * replies share most of their fields.
 */
package com.cyvirix.kzhuobusiness.domian;

import java.util.List;

public class WordMouthBean {

	public String code;
	public String msg;
	public String success;// "true",
	public ProviderData providerPost;

	public class ProviderData {
		public int count;
		public List<CommentsData> post;

	}

	public class CommentsData {
		public String provider_id;
		public String gender;
		public String is_like;
		public String name;
		public String icon;
		public String content;
		public String user_id;
		public String post_id;
		public String post_time;
		public List<ReplyPostData> replyPost;
	}

	public class ReplyPostData {
		public String gender;
		public String is_like;
		public String content;
		public String icon;
		public String provider_id;
		public String user_id;
		public String name;
		public String post_id;
		public String post_time;
	}
}
