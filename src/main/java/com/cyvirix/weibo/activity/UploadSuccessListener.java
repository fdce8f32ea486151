/*
 * Receives the answer to one picture upload and works directly on the fields of
 * SendBroadcastActivity. Every answer closes the progress dialog. A successful picture is added to
 * picList and the grid redraws, then the activity's handler gets message 1. A network failure
 * sends message 2 instead.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.weibo.bean.WeiboImage;
import com.cyvirix.weibo.fragment.WeiboAnswer;

/** A picture uploaded: it shows in the grid, and the next one goes. */
class UploadSuccessListener extends WeiboAnswer<WeiboImage> {
	final SendBroadcastActivity activity;

	UploadSuccessListener(SendBroadcastActivity activity) {
		super(WeiboImage.class);
		this.activity = activity;
	}

	@Override
	protected void finish() {
		activity.dismissProgressDialog();
	}

	@Override
	protected void done(WeiboImage image, ApiResult<WeiboImage> result) {
		activity.picList.add(image);
		activity.gv_adapter.notifyDataSetChanged();
		activity.mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		// The parent first closes the dialog and shows the network toast; only after that does the
		// handler hear of the failure.
		super.onErrorResponse(error);
		activity.mHandler.sendEmptyMessage(2);
	}
}
