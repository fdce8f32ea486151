/*
 * Adds a list of SettingItem score lines to the base code and msg.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.SettingItem;

import java.util.List;

public class ScoreResponse extends BaseResponse {
	private List<SettingItem> list;

	public List<SettingItem> getList() { return list; }
	public void setList(List<SettingItem> list) { this.list = list; }
}
