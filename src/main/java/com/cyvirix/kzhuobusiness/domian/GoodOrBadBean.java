/*
 * Response with a code, a message and one data object holding good and bad comment counts as
 * strings.
 */
package com.cyvirix.kzhuobusiness.domian;

/**
 * @Description:好评差评人数统计
 */
public class GoodOrBadBean {
	public String code;
	public String msg;
	public GoodOrBadCount data;

	public class GoodOrBadCount {
		public String providerNiceCommentCount;
		public String providerBadCommentCount;
	}
}
