/*
 * Login response made of a code, a sing string and a data object that wraps a list of user rows.
 * Each row carries card, status, provider and role fields as strings.
 */
package com.cyvirix.kzhuobusiness.domian;

import java.util.List;

public class LoginBean {
	public String code;
	public LoginData data;
	public String sing;
	public class LoginData{
		public List<UserData> userData;
	}
	public class UserData{
		public String card_id;
		public String outer_card_id;
		public String fail_msg;
		public String account_status;
		public String approve_status;
		public String provider_id;
		public String provider_type;
		public String role;
		public String provider_name;
	}
}
