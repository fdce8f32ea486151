package com.cyvirix.kzhuobusiness.domian;

import java.util.List;

/**
 * Member activity feed, where each entry pairs a shop with one user's purchase.
 */
public class HuiYuanDongTaiBean {
	
	public String code ;
	public String msg ;
	
	public List<Data> data;
	public class Data {
			public String provider_name; //	String	商家名称
			/**
			 * Time and amount are strings and must be parsed before comparing or summing.
			 */
			public String consume_time; //	String	消费时间
			public String consume_amt; //	String	消费金额
			public String user_id; //	String	用户id
			public String mobile_number; //	String	用户手机号
			public String name; //	String	资料姓名
			public String gender; //	String	用户性别
			public String icon; //	String	用户头像
	}
}
