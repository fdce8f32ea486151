/*
 * Keeps the picture the delete request was for. finish closes the progress dialog; done takes that
 * picture out of picList and refreshes the grid.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.weibo.bean.WeiboImage;
import com.cyvirix.weibo.fragment.WeiboAnswer;

import org.json.JSONObject;

/** A picture deleted: it leaves the grid. */
class DeleteSuccessListener extends WeiboAnswer<JSONObject> {
	final SendBroadcastActivity activity;
	final WeiboImage image;

	DeleteSuccessListener(SendBroadcastActivity activity, WeiboImage image) {
		super(null);
		this.activity = activity;
		this.image = image;
	}

	@Override
	protected void finish() {
		activity.dismissProgressDialog();
	}

	@Override
	protected void done(JSONObject data, ApiResult<JSONObject> result) {
		// List.remove matches with equals, so the picture must equal an entry in picList for
		// anything to be removed.
		activity.picList.remove(image);
		activity.gv_adapter.notifyDataSetChanged();
	}
}
