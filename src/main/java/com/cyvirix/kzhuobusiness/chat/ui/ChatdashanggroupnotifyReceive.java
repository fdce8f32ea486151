/*
 * Renders a group notice row for a reward, combining the "words" and "money" message attributes
 * into HTML text. The words are shown in white and the amount, formatted by
 * PriceFormat.formatCents, in red. The timestamp follows the same 25-second rule as the other chat
 * rows, so setPreviousTime has to be called before setEmmessage.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;

import java.util.Date;

public class ChatdashanggroupnotifyReceive extends LinearLayout implements ChatMessageView {
    private EMMessage mEmmessage;
    private TextView               assistancenotify;
    private TextView               timeStamp;
    private long              previousMsgTime;

    public static ChatdashanggroupnotifyReceive create(Context context ) {

        // The root of msg_groupdashang must be this class; its child views are looked up in
        // onFinishInflate.
        return (ChatdashanggroupnotifyReceive) inflate(context, R.layout.msg_groupdashang, null);
    }

    public ChatdashanggroupnotifyReceive(Context context) {
        super(context);
    }

    public ChatdashanggroupnotifyReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

   
	@Override
    protected void onFinishInflate() {
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onFinishInflate();
    }

	private void initView() {
		timeStamp = (TextView) findViewById(R.id.chatgin_timestamp);
		assistancenotify=(TextView) findViewById(R.id.assistancenotify);
    }

    @Override
    public void setEmmessage(EMMessage emmessage,GroupRole role) {
        try {
            mEmmessage = emmessage;
            // Both attributes default to null when they are absent from the message.
            String words=emmessage.getStringAttribute("words",null);
            String money=emmessage.getStringAttribute("money",null);
           
            // An empty money value takes the first branch, which builds the text without the 元
            // suffix. When both values are present, 元 is appended. When money is set but words is
            // empty, neither branch runs and the text keeps whatever the previous bind set.
            if(TextUtils.isEmpty(money)){

                assistancenotify.setText(Html.fromHtml("<font color='#ffffff'>" + words + "</font><font color='#ff5151'>"
                        + PriceFormat.formatCents(money) + "</font>"));
            }
            else if((!TextUtils.isEmpty(words)) && (!TextUtils.isEmpty(money))){
                assistancenotify.setText(Html.fromHtml("<font color='#ffffff'>" + words + "</font><font color='#ff5151'>"
                        + PriceFormat.formatCents(money) + "</font>元"));
            }
           
            long currenttime = mEmmessage.getMsgTime();
            // The timestamp shows when the gap to the previous message is over 25000 ms, or when
            // no previous time is set. For example, a 30000 ms gap shows it and a 10000 ms gap
            // hides it.
            if ((Math.abs(currenttime - previousMsgTime) > 25000 || previousMsgTime < 1)) {
                timeStamp.setText(DateUtils.getTimestampString(new Date(currenttime)));
                timeStamp.setVisibility(View.VISIBLE);
            } else
            {
                timeStamp.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPreviousTime(long previousMsgTime) {
        // This must be set before setEmmessage, which reads it to decide the timestamp.
        this.previousMsgTime = previousMsgTime;

    }
}
