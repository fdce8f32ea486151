package com.cyvirix.kzhuobusiness.domian;

/**
 * @Description: 商家店铺数统计接口
 */
public class HomeSummaryBean {
	/**
	 * Amounts and counts are kept as strings exactly as received.
	 */
	public String storeCountTotal; // 正常店铺数
	public String totalIncomeTotal; // 本月营收合计
	public String settleAmt; // 本月结算金额
	public String consumeCount; // 点Q卡总数
}
