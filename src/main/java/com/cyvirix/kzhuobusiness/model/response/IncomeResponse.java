/*
 * Holds income figures: consume and store counts and incomes, each with a total, overall income
 * with its total, and a settle amount.
 */
package com.cyvirix.kzhuobusiness.model.response;

public class IncomeResponse extends BaseResponse {
	/**
	 * Every figure is a string, so sums or comparisons need parsing first; of the ten, only
	 * consumeIncome, storeCount and settleAmt can be read back.
	 */
	private String consumeCount, consumeIncome, consumeIncomeTotal, storeCount, storeCountTotal, storeIncome, storeIncomeTotal, totalIncome, totalIncomeTotal, settleAmt;

	public void setConsumeCount(String consumeCount) { this.consumeCount = consumeCount; }
	public String getConsumeIncome() { return consumeIncome; }
	public void setConsumeIncome(String consumeIncome) { this.consumeIncome = consumeIncome; }
	public void setConsumeIncomeTotal(String consumeIncomeTotal) { this.consumeIncomeTotal = consumeIncomeTotal; }
	public String getStoreCount() { return storeCount; }
	public void setStoreCount(String storeCount) { this.storeCount = storeCount; }
	public void setStoreCountTotal(String storeCountTotal) { this.storeCountTotal = storeCountTotal; }
	public void setStoreIncome(String storeIncome) { this.storeIncome = storeIncome; }
	public void setStoreIncomeTotal(String storeIncomeTotal) { this.storeIncomeTotal = storeIncomeTotal; }
	public void setTotalIncome(String totalIncome) { this.totalIncome = totalIncome; }
	public void setTotalIncomeTotal(String totalIncomeTotal) { this.totalIncomeTotal = totalIncomeTotal; }
	public String getSettleAmt() { return settleAmt; }
	public void setSettleAmt(String settleAmt) { this.settleAmt = settleAmt; }
}
