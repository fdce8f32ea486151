/*
 * Adds one ItemGroup comment, which can be set but not read here.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.ItemGroup;

public class ShopCommentResponse extends BaseResponse {
	private ItemGroup comment;

	public void setComment(ItemGroup comment) { this.comment = comment; }
}
