/*
 * Handles the reply to the contribution ranking request. A reply counts as a success only if its
 * text contains "000", "成功" and "data". In that case it is parsed with Gson, and its rows are
 * appended to the activity's ranKList behind one shared adapter. ISFIST stays true until a reply
 * brings rows, and it decides how a non-success reply is shown. Every reply that reaches onSuccess
 * hides the progress bar.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.cyvirix.kzhuobusiness.domian.ContributionRankingBean;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.util.List;

class ContributionRankingCallback extends RequestCallBack<String> {
    final GongXianPaiMingActivity activity;

    ContributionRankingCallback(GongXianPaiMingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String rankJson = responseInfo.result;
        Gson gson = new Gson();
        System.out.println("贡献排名" + rankJson);
        if (responseInfo.result.trim().contains("000") && responseInfo.result.trim().contains("成功") && responseInfo.result.trim().contains("data")) {
            ContributionRankingBean contributionRankingBean = gson.fromJson(rankJson, ContributionRankingBean.class);
            // A successful reply with no rows changes nothing here except hiding the progress bar.
            if (contributionRankingBean.data.size() > 0) {
                activity.ISFIST = false;
                activity.iv_no_content.setVisibility(View.INVISIBLE);
                List RankData = contributionRankingBean.data;
                System.out.println("RankData:" + RankData);
                // Rows are appended, so repeated successful responses accumulate in ranKList; the
                // adapter is set once and refreshed afterwards, so the list keeps its position.
                activity.ranKList.addAll(RankData);
                if (activity.myGongXianAdapter == null) {
                    activity.myGongXianAdapter = activity.new RankingAdapter();
                    activity.list_comment.setAdapter(activity.myGongXianAdapter);
                } else {
                    activity.myGongXianAdapter.notifyDataSetChanged();
                }
            }
        } else if (activity.ISFIST) {
            activity.iv_no_content.setVisibility(View.VISIBLE);
        } else if (responseInfo.result.trim().contains("999")) {
            CommonUtils.showToastMessage(activity, "服务器繁忙，请稍后再试一下");
        } else {
            activity.iv_no_content.setVisibility(View.VISIBLE);
        }
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
        // A network failure leaves the list and the empty-content image as they are.
        activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
