/*
 * Response with a code, a message and a single notice that holds title, contents, provider, status
 * and time fields, all strings.
 */
package com.cyvirix.kzhuobusiness.domian;

/**
 * @Description: 查询公告
 */
public class ShopNoticeBean {
	public String code;
	public String msg;
	public NoticeData data;
	public class NoticeData{
		public String title;
		public String contents;
		public String providerId;
		public String operator;
		public String viewtimes;
		public String status;
		public String starttime;
		public String infotype;
		public String inserttime;
	}
}
