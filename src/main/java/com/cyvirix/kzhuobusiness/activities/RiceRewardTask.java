/*
 * Sends a reward request for the current RiceInfoActivity item in the background and, on success,
 * reflects the reward on screen and in chat. doInBackground calls ShopApi.requestVirtualGame with
 * the bean's user_id and game_id and copies code, msg and data into a ServerReturn. On code 000
 * with data, onPostExecute adds giveAmt to the head view's progress, inserts a reply into the
 * comment adapter, and sends data.begRes.msg as a text message to hx_user_id; any other code goes
 * to CommonUtils.showErrorMessage.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.ForumReply;
import com.cyvirix.kzhuobusiness.model.UserInfo;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

class RiceRewardTask extends AsyncTask<String, Integer, ServerReturn<JSONObject>> {
    final RiceInfoActivity activity;

    RiceRewardTask(RiceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ServerReturn<JSONObject> doInBackground(String... params) {
        ServerReturn<JSONObject> serverReturn = new ServerReturn<JSONObject>();
        try {
            JSONObject jsonObject = ShopApi.requestVirtualGame(activity.mRiceInfoBean.user_id, activity.mRiceInfoBean.game_id, null);
            // optString returns an empty string rather than null when a key is absent, so a
            // response without a code falls into the error branch.
            serverReturn.code = jsonObject.optString("code");
            serverReturn.msg = jsonObject.optString("msg");
            serverReturn.otherData = jsonObject.optJSONObject("data");
        } catch (Exception e) {
            // 999 marks any local failure, including a null response, so onPostExecute always has
            // a non-null code to compare.
            serverReturn.code = "999";
            e.printStackTrace();
        }
        return serverReturn;
    }

    @Override
    protected void onPreExecute() {
        // Logs a dashang event tagged with rewardplace riceInfoActivity before the request starts,
        // so every attempt is counted whether or not it succeeds.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("rewardplace", "riceInfoActivity");
        PageTracker.onEvent(activity, "dashang", parameters);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ServerReturn<JSONObject> serverReturn) {
        try {
            if ("000".equals(serverReturn.code)) {
                // Success without a data object does nothing further.
                if (serverReturn.otherData != null) {
                    activity.riceHeadView.addMoneyProgress(serverReturn.otherData.optInt("giveAmt")); // 自己打赏，生成一个消息到消息流, 并直接发送一条文本消息到聊天环境
                    // The local reply is built in its own try block, so a failure there still lets
                    // the chat message go out.
                    try {
                        ForumReply new_reply = new ForumReply();
                        UserInfo mUserInfo = PrefsStore.loadUserInfo();
                        new_reply.user_id = mUserInfo.getUserId();
                        new_reply.name = mUserInfo.getName();
                        new_reply.icon = mUserInfo.getIcon();
                        // The same giveAmt value that advanced the progress is passed through
                        // PriceFormat.formatCents to build the reply text.
                        new_reply.content = "打赏" + PriceFormat.formatCents(serverReturn.otherData.optInt("giveAmt")) + "元";
                        new_reply.type = 1;
                        new_reply.post_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                        new_reply.is_reply = 0;
                        if (activity.sysCommentAdapter != null) {
                            // Inserted at position 0 when an adapter exists; with no adapter only
                            // the progress and the chat message are updated.
                            activity.sysCommentAdapter.addItem(new_reply, 0, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // optJSONObject returns null when begRes is absent; the call on it then
                    // throws, the outer catch takes the exception, and no message is sent.
                    String text = serverReturn.otherData.optJSONObject("begRes").optString("msg");
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    TextMessageBody txtBody = new TextMessageBody(text);
                    message.setAttribute("msg_type", 6);
                    message.addBody(txtBody);
                    message.setReceipt(activity.mRiceInfoBean.hx_user_id);// 收信人
                    if (NetUtils.hasNetwork(activity)) { // 根据是否有网络来确定发送成功还是失败
                        message.status = EMMessage.Status.CREATE;
                    } else {
                        message.status = EMMessage.Status.FAIL;// 设置消息发送失败
                    }
                    try {
                        EMChatManager.getInstance().sendMessage(message, null); // 调用sdk发送消息
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else { // 错误
                CommonUtils.showErrorMessage(activity, serverReturn.code, serverReturn.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(serverReturn);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
