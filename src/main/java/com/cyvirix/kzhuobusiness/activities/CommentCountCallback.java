/*
 * Handles the reply to a request for the provider's good and bad comment counts. A body that
 * contains both "000" and "成功" is parsed with Gson into GoodOrBadBean, and its two counts are
 * written into the activity's tv_hao_num and tv_cha_num. Any other body, or a transport failure,
 * shows the same busy-server message through CommonUtils.
 */
package com.cyvirix.kzhuobusiness.activities;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvirix.kzhuobusiness.domian.GoodOrBadBean;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class CommentCountCallback extends RequestCallBack<String> {
	final CommentActivity commentActivity;

	CommentCountCallback(CommentActivity commentActivity) {
		this.commentActivity = commentActivity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		Gson gson = new Gson();
		// Both markers must be present. A body that lacks either one counts as an error, and the
		// HTTP status code is passed as the error code.
		if (!result.result.contains("000")
				|| !result.result.contains("成功")) {
			try {
				CommonUtils.showErrorMessage(commentActivity, result.statusCode + "",
						"服务器繁忙，请稍后再试一下");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			GoodOrBadBean goodOrBadBean = (GoodOrBadBean) gson.fromJson(result.result,
					GoodOrBadBean.class);
			commentActivity.tv_hao_num
					.setText(goodOrBadBean.data.providerNiceCommentCount);// 好评
			commentActivity.tv_cha_num
					.setText(goodOrBadBean.data.providerBadCommentCount);// 差评
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		try {
			CommonUtils.showErrorMessage(commentActivity, error + "", "服务器繁忙，请稍后再试一下");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
