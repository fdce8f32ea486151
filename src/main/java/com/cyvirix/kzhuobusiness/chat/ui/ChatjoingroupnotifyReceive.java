/*
 * Renders a group-join notice row: the text of the message's "words" attribute, shown as is, under
 * a timestamp that appears only when the message is more than 25 seconds from the previous one or
 * has no predecessor.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.R;

import java.util.Date;

public class ChatjoingroupnotifyReceive extends LinearLayout implements ChatMessageView {
    private EMMessage mEmmessage;
    private TextView               assistancenotify;
    private TextView               timeStamp;
    private long              previousMsgTime;

    public static ChatjoingroupnotifyReceive create(Context context ) {

        // The root of msg_groupjoind must be this class; initView runs from onFinishInflate once
        // the layout is inflated.
        return (ChatjoingroupnotifyReceive) inflate(context, R.layout.msg_groupjoind, null);
    }

    public ChatjoingroupnotifyReceive(Context context) {
        super(context);
    }

    public ChatjoingroupnotifyReceive(Context context, AttributeSet attrs) {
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
            // When the "words" attribute is missing, null is passed to setText and the TextView
            // shows empty text.
            String words=emmessage.getStringAttribute("words",null);

            assistancenotify.setText(words);
           
            long currenttime = mEmmessage.getMsgTime();
            // Example: previous 500,000 and current 530,000 gives a 30000 ms gap, which is over
            // 25000, so the timestamp shows; a previous time of 0 always shows it.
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
        // This must be called before setEmmessage so the timestamp check compares against the
        // right neighbour.
        this.previousMsgTime = previousMsgTime;

    }
}
