/*
 * Reports the result of a member marketing request with a toast, and sets the activity's flag back
 * to true on both success and failure. The reply is parsed with Gson, and its code picks the
 * message. "000" shows the server's msg, "401" shows msg through CommonUtils, and any other code
 * shows a generic busy message.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvirix.kzhuobusiness.domian.HuiYuanMarketBean;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class MemberMarketingCallback extends RequestCallBack<String> {
    final HuiYuanMarketing activity;

    MemberMarketingCallback(HuiYuanMarketing activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The flag is set before parsing, so it is already true even if fromJson throws on a
        // malformed reply.
        activity.flag = true;
        String marketingJson = responseInfo.result;
        Gson gson = new Gson();
        HuiYuanMarketBean huiYuanMarketBean = gson.fromJson(marketingJson, HuiYuanMarketBean.class);

        if ("000".equals(huiYuanMarketBean.code)) {
            Toast.makeText(activity, huiYuanMarketBean.msg, Toast.LENGTH_SHORT).show();
        } else if ("401".equals(huiYuanMarketBean.code)) {
            CommonUtils.showToastMessage(activity, huiYuanMarketBean.msg);
        } else if ("999".equals(huiYuanMarketBean.code)) {
            Toast.makeText(activity, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.flag = true;
        CommonUtils.showToastMessage(activity, "请检查网络后再试");
    }
}
