/*
 * Wraps a list of BannerItem entries; unlike most answers here, it has no code or msg.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.BannerItem;

import java.util.List;

public class BannerListResult {
	private List<BannerItem> list;

	public List<BannerItem> getList() { return list; }
	public void setList(List<BannerItem> list) { this.list = list; }
}
