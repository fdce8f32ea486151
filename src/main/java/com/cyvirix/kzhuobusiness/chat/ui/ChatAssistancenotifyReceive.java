/*
 * Chat row view for a notice message that joins a text attribute with an amount. create inflates
 * it, and onFinishInflate looks up its two TextViews. setPreviousTime records the prior message's
 * time, and setEmmessage fills the text and decides whether the timestamp shows, so
 * setPreviousTime should come first.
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
import com.cyvirix.kzhuobusiness.utils.PriceFormat;

import java.util.Date;

public class ChatAssistancenotifyReceive extends LinearLayout implements ChatMessageView {
	@SuppressWarnings("unused")
	private EMMessage mEmmessage;
    private TextView timeStamp, assistancenotify;
    
    private long previousMsgTime;
    
    public static ChatAssistancenotifyReceive create(Context ctx) {
        // The cast holds only if the layout's root element is this class.
        return (ChatAssistancenotifyReceive) View.inflate(ctx, R.layout.msg_groupassistance, null);
    }

    public ChatAssistancenotifyReceive(Context context) {
        super(context);
    }

    public ChatAssistancenotifyReceive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        try {
            // Lookup failures are printed, not thrown, and leave the fields null; setEmmessage
            // then fails inside its own catch.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onFinishInflate();
    }
    
    private void initView() {
    	timeStamp = (TextView) findViewById(R.id.chatgin_timestamp);
    	assistancenotify = (TextView) findViewById(R.id.assistancenotify);
    }
    
    @Override
    public void setEmmessage(EMMessage emmessage, GroupRole role) {
        try {
        	mEmmessage =emmessage;
        	String wordsData = emmessage.getStringAttribute("words", null);
        	String moneyData = emmessage.getStringAttribute("money", null);
        	assistancenotify.setText(wordsData + PriceFormat.formatCents(moneyData) + "元");
        	
        	 long msgTime = mEmmessage.getMsgTime();
             // The stamp shows when the gap exceeds 25 s or no previous time was set (still 0).
             // Example: a previous message at 100000 ms and this one at 120000 ms give a 20000 ms
             // gap, so the stamp is hidden.
             boolean showTime = Math.abs(msgTime - previousMsgTime) > 25000 || previousMsgTime < 1;
             if (!showTime) {
                 timeStamp.setVisibility(View.GONE);
             } else {
                 timeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
                 timeStamp.setVisibility(View.VISIBLE);
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void setPreviousTime(long prevMsgTime) {
        previousMsgTime = prevMsgTime;
    }
}
