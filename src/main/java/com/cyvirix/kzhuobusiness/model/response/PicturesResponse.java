/*
 * Adds a list of PictureItem entries to the base code and msg; null until set.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.PictureItem;

import java.util.List;

public class PicturesResponse extends BaseResponse {
	private List<PictureItem> list;

	public List<PictureItem> getList() { return list; }
	public void setList(List<PictureItem> list) { this.list = list; }
}
