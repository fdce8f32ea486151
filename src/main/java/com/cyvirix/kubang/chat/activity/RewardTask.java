/*
 * Sends a reward to the chat partner. onPreExecute records a "dashang" analytics event, and
 * requestReward runs in the background, filling in the partner's profile if needed and calling the
 * reward API. handleRewardResult then runs on the UI thread and either sends a chat message for a
 * "000" code or shows the server error.
 */
package com.cyvirix.kubang.chat.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;

import java.util.HashMap;

import org.json.JSONObject;

class RewardTask extends AsyncTask<String, String, ServerReturn<JSONObject>> {

    final ChatActivity activity;

    RewardTask(ChatActivity aActivity) {
        activity = aActivity;
    }

    @Override
    protected ServerReturn<JSONObject> doInBackground(String... params) {
        return requestReward(params);
    }

    @Override
    protected void onPostExecute(ServerReturn<JSONObject> result) {
        handleRewardResult(result);
    }

    protected ServerReturn<JSONObject> requestReward(String... params) {
        ServerReturn<JSONObject> serverReturn = new ServerReturn<>();
        try {
            // The partner's user id is needed for the request, so the profile is fetched again
            // when it was never loaded or has no id.
            if (activity.mFriendUserInfo == null || activity.mFriendUserInfo.userId == null) {
                activity.mFriendUserInfo = ShopApi.getUsersInfo(activity.hxUserId);
            }
            // Code, msg and the data object are copied from the response into the ServerReturn
            // that the post-execute step reads.
            JSONObject object = ShopApi.requestVirtualGame(activity.mFriendUserInfo.userId, null, null);
            serverReturn.code = object.optString("code");
            serverReturn.msg = object.optString("msg");
            serverReturn.otherData = object.optJSONObject("data");

        } catch (Exception e) {
            // Any failure, including a missing response, is reported as code "999" and reaches
            // showErrorMessage in handleRewardResult.
            serverReturn.code = "999";
            e.printStackTrace();
        }
        return serverReturn;
    }

    @Override
    protected void onPreExecute() {
        HashMap<String, String> map = new HashMap<>();
        map.put("rewardplace", "chatActivity");
        PageTracker.onEvent(activity, "dashang", map);

        super.onPreExecute();
    }

    protected void handleRewardResult(ServerReturn<JSONObject> result) {
        try {
            if ("000".equals(result.code)) {
                String msg = null;
                try {
                    if (result.otherData != null)
                        msg = result.otherData.optJSONObject("begRes").optString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: data {"begRes":{"msg":""}} yields an empty msg, so the default text is
                // sent instead.
                if (TextUtils.isEmpty(msg)) {
                    msg = "赏你了";
                }
                activity.sendText(msg, 6);
            } else {
                CommonUtils.showErrorMessage(activity, result.code, result.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
