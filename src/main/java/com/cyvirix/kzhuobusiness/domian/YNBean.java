/*
 * Same shape as GoodOrBadBean: a code, a message and a data object with good and bad comment
 * counts.
 */
package com.cyvirix.kzhuobusiness.domian;

public class YNBean {
	public String code;
	public String msg;
	public Data data;
	public class Data{
		public String providerNiceCommentCount;
		public String providerBadCommentCount;
	}
}
