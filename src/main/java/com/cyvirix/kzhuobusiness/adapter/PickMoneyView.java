/*
 * Compound layout that shows one game rule: its name, an HTML description, a price range, and a
 * deadline with the day count highlighted. Its TextView fields are filled by xUtils annotation
 * injection once the layout inflates, so setPickData must be called only after onFinishInflate.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.GameRule;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;

public class PickMoneyView extends LinearLayout {

    @ViewInject(R.id.pickmoney_name)
    private TextView nameView;
    @ViewInject(R.id.pickmoney_desc)
    private TextView descView;
    @ViewInject(R.id.pickmoney_deadline)
    private TextView deadlineView;
    @ViewInject(R.id.pickmoney_money)
    private TextView moneyView;

    private GameRule mMoneyData;

    public PickMoneyView(Context context) {
        super(context);
    }

    public PickMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        try {
            // Binds each @ViewInject field to the view with the given id; an Error here is logged
            // and leaves the fields null.
            ViewUtils.inject(this);
        } catch (Error e) {
            e.printStackTrace();
        }
        super.onFinishInflate();
    }

    public void setPickData(GameRule moneyData) {
        if (moneyData != null) {
            this.mMoneyData = moneyData;

            nameView.setText(mMoneyData.name);
            descView.setText(Html.fromHtml(mMoneyData.desc));

            // Joins both amounts, each run through PriceFormat.formatCents, with a hyphen after
            // the currency sign.
            String str = "￥" + PriceFormat.formatCents(moneyData.minAmt) + "-"+ PriceFormat.formatCents(moneyData.maxAmt);
            moneyView.setText(str);

            SpannableString spannableString = new SpannableString("限时" + moneyData.days + "日内完成");
            // The span runs from index 2 to length minus 4, which skips the two-character prefix
            // and the four-character suffix so that only the day count is coloured. With days 7
            // the text has length 7 and the span covers index 2 alone.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_fccd0f)),2, spannableString.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            deadlineView.setText(spannableString);
        }
    }

}
