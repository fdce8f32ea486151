/*
 * Response with a code, a message and a list of member rows; all row fields, including income and
 * registration time, are strings.
 */
package com.cyvirix.kzhuobusiness.domian;

import java.util.List;

public class LocalMembersBean{
	public String code;
	public String msg;
	public List<Data> data;
	public class Data {
		public String mobile_number;
		public String gender;
		public String icon;
		public String income;
		public String user_id;
		public String name;
		public String reg_time;
		public String userProfileId;
	}
}
