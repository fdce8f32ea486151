/* Stand-in for the WeChat SDK's payment request. */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	/**
	 * The SDK's PayReq also has extData and a checkArgs check, which this one lacks.
	 */
	public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
}
