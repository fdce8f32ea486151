/*
 * Handles a page of member activity from the server and logs the raw reply first. A reply counts
 * as a success when its text contains "000", "成功" and "data". Its rows are then parsed with Gson
 * and appended to the activity's dataList behind a single MemberDynamicAdapter. loadfinish becomes
 * false on an empty successful page and true after rows, a "999" reply or a network failure;
 * ISFIST becomes false once rows arrive. The progress bar is hidden on every path.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvirix.kzhuobusiness.domian.HuiYuanDongTaiBean;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.List;

class MemberDynamicCallback extends RequestCallBack<String> {
    final HuiYuanDongtai activity;

    MemberDynamicCallback(HuiYuanDongtai activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String dongtaiJson = responseInfo.result;
        Logger.logWithLocation("会员动态的换回：", dongtaiJson);
        Gson gson = new Gson();
        if (responseInfo.result.trim().contains("000") && responseInfo.result.trim().contains("成功") && responseInfo.result.trim().contains("data")) {
            HuiYuanDongTaiBean huiYuanBean = gson.fromJson(dongtaiJson, HuiYuanDongTaiBean.class);
            if (huiYuanBean.data.size() == 0) {
                activity.loadfinish = false;
            }
            if (huiYuanBean.data.size() > 0) {
                activity.ISFIST = false;
                activity.loadfinish = true;
                activity.iv_no_content.setVisibility(View.INVISIBLE);
                List<HuiYuanDongTaiBean.Data> dateList1 = huiYuanBean.data;
                // allJson keeps only the text of the last appended reply, so a reply equal to it
                // adds no rows. An example is the same page delivered twice.
                if (activity.allJson.indexOf(dongtaiJson) == -1) {
                    activity.dataList.addAll(dateList1);
                    activity.allJson = dongtaiJson;
                }
                // The adapter is created once and refreshed afterwards, even when the rows were skipped as duplicates.
                if (activity.myHuiYuanAdapter == null) {
                    activity.myHuiYuanAdapter = activity.new MemberDynamicAdapter();
                    activity.list_comment.setAdapter(activity.myHuiYuanAdapter);
                } else {
                    activity.myHuiYuanAdapter.notifyDataSetChanged();
                }
            } else if (activity.ISFIST) {
                activity.iv_no_content.setVisibility(View.VISIBLE);
            }
        } else if (responseInfo.result.trim().contains("999")) {
            CommonUtils.showToastMessage(activity, "服务器繁忙，请稍后再试一下");
            activity.loadfinish = true;
        } else {
            activity.iv_no_content.setVisibility(View.VISIBLE);
        }

        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
        activity.loadfinish = true;
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
