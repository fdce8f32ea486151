/*
 * Handles a page of local members returned by the server. A reply counts as a success only when
 * its text contains "000", "成功" and "data". Its rows are then parsed with Gson and appended to the
 * activity's dataList behind a single MembersAdapter. loadfinish becomes false on an empty
 * successful page, and true after rows, a "999" reply or a network failure. The progress bar is
 * hidden on every path.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvirix.kzhuobusiness.domian.LocalMembersBean;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.util.List;

class LocalMembersCallback extends RequestCallBack<String> {
    final LocalMembersActivity activity;

    LocalMembersCallback(LocalMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String membersJson = responseInfo.result;
        System.out.println("会员结果：" + membersJson);
        Gson gson = new Gson();
        if (responseInfo.result.trim().contains("000") && responseInfo.result.trim().contains("成功") && responseInfo.result.trim().contains("data")) {
            LocalMembersBean localMembersBean = gson.fromJson(membersJson, LocalMembersBean.class);
            if (localMembersBean.data.size() == 0) {
                activity.loadfinish = false;
            }
            if (localMembersBean.data.size() > 0) {
                activity.ISFIST = false;
                activity.loadfinish = true;
                activity.iv_no_content.setVisibility(View.INVISIBLE);
                List<LocalMembersBean.Data> dataList1 = localMembersBean.data;
                // allJson holds the text of the last appended reply, so a reply identical to it
                // adds no rows. For example, the same page delivered twice is added only once,
                // though the adapter is still refreshed.
                if (activity.allJson.indexOf(membersJson) == -1) {
                    activity.dataList.addAll(dataList1);
                    activity.allJson = membersJson;
                }
                if (activity.myLocalMembers == null) {
                    activity.myLocalMembers = activity.new MembersAdapter();
                    activity.list_comment.setAdapter(activity.myLocalMembers);
                } else {
                    activity.myLocalMembers.notifyDataSetChanged();
                }
            } else if (activity.ISFIST) {
                activity.iv_no_content.setVisibility(View.VISIBLE);
            }
        } else if (responseInfo.result.trim().contains("999")) {
            CommonUtils.showToastMessage(activity, "服务器繁忙，请稍后再试一下");
            activity.loadfinish = true;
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
