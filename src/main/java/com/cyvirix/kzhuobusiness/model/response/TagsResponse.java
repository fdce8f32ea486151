/*
 * Response model whose list holds the tags as key-value pairs, added to what BaseResponse holds.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.KeyValuePair;

import java.util.List;

public class TagsResponse extends BaseResponse {
	private List<KeyValuePair> list;

	public List<KeyValuePair> getList() { return list; }
	public void setList(List<KeyValuePair> list) { this.list = list; }
}
