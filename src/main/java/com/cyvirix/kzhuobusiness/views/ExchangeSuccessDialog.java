/*
 * Dialog that reports a completed exchange. Every constructor inflates the same layout and uses
 * xUtils to inject the message and amount text fields. A button in the layout dismisses the
 * dialog. Callers fill in the text with setExchangeInfo after construction.
 */
package com.cyvirix.kzhuobusiness.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;

public class ExchangeSuccessDialog extends Dialog {

    public ExchangeSuccessDialog(Context context) {
        super(context);
        initViews();
    }

    public ExchangeSuccessDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public ExchangeSuccessDialog(Context context, boolean cancelable,
                                 DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }


    @ViewInject(R.id.exchange_msg)
    private TextView messageText;
    @ViewInject(R.id.exchange_amt)
    private TextView amountText;


    /**
     * Runs in every constructor; messageText and amountText stay null until the injection below
     * assigns them from their view ids, so setExchangeInfo depends on it.
     */
    private void initViews() {
        View view = View.inflate(getContext(), R.layout.dialog_exchangesuccess, null);
        this.setContentView(view);

        // 将布局中的控件注入到本对话框的字段
        ViewUtils.inject(this, view);

        view.findViewById(R.id.exchange_konwn).setOnClickListener(new DismissClickListener(this));
    }

    public void setExchangeInfo(int amount, String msg) {
        // A negative amount leaves the amount text as the layout set it; zero and above are
        // formatted by PriceFormat.formatCents.
        if (amount >= 0) {
            this.amountText.setText(PriceFormat.formatCents(amount));
        }
        // A null or empty message keeps the layout's default text.
        if(!TextUtils.isEmpty(msg)){
            this.messageText.setText(msg);
        }
    }
}
