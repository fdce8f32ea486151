/*
 * Hosts one chat row and swaps its single child between layouts chosen by message direction and
 * the msg_type attribute, keeping displaced children for reuse. setMsgData picks or creates the
 * child, then passes it the previous message's time and the message itself, in that order.
 * createNewView maps direction and msg_type to a layout, and falls back to the message body type
 * when msg_type has no case. The static handleFunctionMsgClick, shared by the row views, turns a
 * message's function_type attribute into an activity launch.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.easemob.chat.EMMessage;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.activity.PushCampaignCenterActivity;

import java.util.HashMap;

public class ChatItemHolder extends FrameLayout {
    /**
     * Message attribute names: msg_type selects the row layout, function_type selects the tap
     * action.
     */
    public static final String KEY_MSGTYPE = "msg_type";
    public static final String KEY_FUNCTION = "function_type";
    //文字
    public static final int MSGTYPE_TXT = 0;
    //图片
    public static final int MSGTYPE_IMAGE = 5;
    //打赏
    public static final int MSGTYPE_DASHANG = 6;
    //求打赏
    public static final int MSGTYPE_BEG = 7;
    //图文混排
    public static final int MSGTYPE_IMGTXT = 8;
    /**
     * Values of function_type matched in handleFunctionMsgClick, which has cases for 1, 2, 3 and
     * 6.
     */
    public static final int FUNCTION_WAP = 1;
    public static final int FUNCTION_CAMPTAIONCENTER = 2;
    public static final int FUNCTION_SHOPDETAIL = 3;
    public static final int FUNCTION_CHARGEHISTORY = 4;
    public static final int FUNCTION_ROBME = 5;
    public static final int FUNCTION_FRIEND = 6;
    //系统推送信息（通用）
    public static final int MSGTYPE_SYS = 9;
    /**
     * Context passed to View.inflate for every child layout.
     */
    private Context context;
    /**
     * Message currently bound; its key identifies the child being displaced when the next message
     * needs a different layout.
     */
    private EMMessage mMsg;
    private ChatItemView contentView;
    /**
     * Children displaced by a layout change, keyed by getMsgTypeKey; a later message with the same
     * key takes the stored child back instead of inflating a new one.
     */
    private HashMap<String, ChatItemView> viewCache;

    public ChatItemHolder(Context context) {
        super(context);
        this.context = context;
        viewCache = new HashMap<String, ChatItemView>();
    }

    /**
     * preMsg may be null, which sends -1 as the previous time so the child shows its timestamp.
     */
    public void setMsgData(EMMessage msg, EMMessage preMsg) {
        try {
            int msgType = msg.getIntAttribute(KEY_MSGTYPE, -1);
            String key = getMsgTypeKey(msg);
            // On the first bind there is no old key to compare, so the child is created without
            // consulting viewCache.
            if (contentView == null) {
                contentView = createNewView(msg.direct, msgType, msg.getType());
                removeAllViews();
                addView((View) contentView);
            } else {
                // Example: the row showed a received text (msg_type 0) and now gets a received
                // msg_type 8; the keys differ, so the text child is stored under its key and the
                // image-text child is taken from the cache or inflated.
                if (mMsg != null && !getMsgTypeKey(mMsg).equals(key)) {
                    ChatItemView cachedView = viewCache.get(key);
                    ChatItemView newView = null;
                    if (cachedView != null) {
                        newView = cachedView;
                    } else {
                        newView = createNewView(msg.direct,
                                msgType, msg.getType());
                    }
                    // The outgoing child is stored before contentView is replaced, so it can be
                    // reused rather than dropped.
                    viewCache.put(getMsgTypeKey(mMsg), contentView);
                    contentView = newView;
                    removeAllViews();
                    addView((View) contentView);
                }
            }
            // mMsg is updated only after any swap, because the swap needs the old message's key.
            mMsg = msg;
            long preTime = preMsg == null ? -1 : preMsg.getMsgTime();
            // The previous time must reach the child before setEmmessage, which uses it to decide
            // timestamp visibility.
            contentView.setPreviousTime(preTime);
            contentView.setEmmessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the row is emptied and contentView cleared, so the next bind starts
            // over through the first-bind branch.
            removeAllViews();
            contentView = null;
        }
    }

    /**
     * Returns the inflated root cast to ChatItemView, so each chosen layout's root must implement
     * it; for a direction other than RECEIVE or SEND the result is null.
     */
    private ChatItemView createNewView(EMMessage.Direct direct, int msgType, EMMessage.Type type) {
        View childView = null;
        if (direct == EMMessage.Direct.RECEIVE) {
            switch (msgType) {
                case MSGTYPE_TXT:
                    childView = View.inflate(context,
                            R.layout.msg_received_txt, null);
                    break;
                case MSGTYPE_IMAGE:
                    childView = View.inflate(context,
                            R.layout.msg_received_image, null);
                    break;
                case MSGTYPE_BEG:
                    childView = View.inflate(context,
                            R.layout.msg_received_beg, null);
                    break;
                case MSGTYPE_DASHANG:
                    childView = View.inflate(context,
                            R.layout.msg_received_dashang, null);
                    break;
                case MSGTYPE_IMGTXT:
                    childView = View.inflate(context,
                            R.layout.msg_imgtxt_receive, null);
                    break;
                case MSGTYPE_SYS:
                    childView = View.inflate(context,
                            R.layout.msg_system, null);
                    // System messages fill the width, keep a side margin of system_msg_margin on
                    // both sides and are centered.
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin =  layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.system_msg_margin);
                    layoutParams.gravity = Gravity.CENTER;
                    childView.setLayoutParams(layoutParams);
                    break;
                default:
                    break;
            }
            // When msg_type is absent (-1) or has no case, the body type decides: IMAGE gets the
            // image layout and every other type the text layout.
            if (childView == null) {//回落机制
                switch (type) {
                    case IMAGE:
                        childView = View.inflate(context, R.layout.msg_received_image, null);
                        break;
                    case TXT:
                    default:
                        childView = View.inflate(context, R.layout.msg_received_txt, null);
                }

            }

        } else if (direct == EMMessage.Direct.SEND) {
            // The sending side has no image-text case, so a sent msg_type 8 falls back by body
            // type.
            switch (msgType) {
                case MSGTYPE_TXT:
                    childView = View.inflate(context, R.layout.msg_send_txt, null);
                    break;
                case MSGTYPE_IMAGE:
                    childView = View.inflate(context, R.layout.msg_send_image, null);
                    break;
                case MSGTYPE_BEG:
                    childView = View.inflate(context, R.layout.msg_send_beg, null);
                    break;
                case MSGTYPE_DASHANG:
                    childView = View.inflate(context, R.layout.msg_send_dashang, null);
                    break;
                case MSGTYPE_SYS:
                    childView = View.inflate(context, R.layout.msg_system, null);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.system_msg_margin);
                    layoutParams.gravity = Gravity.CENTER;
                    childView.setLayoutParams(layoutParams);
                    break;
                default:
                    break;
            }
            if (childView == null) {
                switch (type) {
                    case IMAGE:
                        childView = View.inflate(context, R.layout.msg_send_image, null);
                        break;
                    default:
                        childView = View.inflate(context, R.layout.msg_send_txt, null);
                        break;
                }

            }
        }
        return (ChatItemView) childView;
    }

    private String getMsgTypeKey(EMMessage msg) {
        // Example: a received text message with msg_type 8 joins the direction, an underscore, the
        // type and 8; a missing msg_type appends -1 instead.
        return msg.direct + "_" + msg.getType() + msg.getIntAttribute(KEY_MSGTYPE, -1);
    }

    /**
     * 处理聊天消息
     *
     * @param context
     * @param msg
     */
    public static void handleFunctionMsgClick(Context context, EMMessage msg) {
        try {
            // function_type may arrive as an int or as a string; the int read is tried first, and
            // its failure only logs and leaves 0.
            int functionType = 0;
            try {
                functionType = msg.getIntAttribute(ChatItemHolder.KEY_FUNCTION, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (functionType == 0) {
                // Example: a string attribute "2" parses to 2 and opens the campaign center; a
                // non-numeric string throws NumberFormatException, which the outer catch absorbs
                // so no screen opens.
                functionType = Integer.valueOf(msg.getStringAttribute(ChatItemHolder.KEY_FUNCTION, "0"));
            }
            switch (functionType) {
                case ChatItemHolder.FUNCTION_WAP:

                    // The WAP address is passed as the page_url extra, and only when wap_url is
                    // present and non-empty.
                    String url = msg.getStringAttribute("wap_url", null);
                    if (url != null && url.length() > 0) {
                        Intent intent = new Intent(context,
                                PushCampaignCenterActivity.class);
                        intent.putExtra("page_url", url);
                        context.startActivity(intent);
                    }
                    break;
                case ChatItemHolder.FUNCTION_CAMPTAIONCENTER:
                    // Unlike the WAP case, this starts the activity even when page_url is absent,
                    // passing an empty string.
                    context.startActivity(new Intent(context, PushCampaignCenterActivity.class)
                            .putExtra("page_url", msg.getStringAttribute("page_url", "")));
                    break;
                case ChatItemHolder.FUNCTION_FRIEND: //查看个人主页
                    // The home page opens only when a userId attribute exists; an empty string
                    // still passes this check.
                    String userId = msg.getStringAttribute("userId", null);
                    if (userId != null) {
                        Intent intent = PersonalHomePageActivity.getLaunchIntent(context, userId);
                        context.startActivity(intent);
                    }
                    break;
                case ChatItemHolder.FUNCTION_SHOPDETAIL:
                    String id = msg.getStringAttribute("providerid", null);
                    if (id == null){
                        break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
