/*
 * Displays five shop fields passed as Intent extras (shopNo, shopName, shopOwner, shopOwnerPhone,
 * shopAddress). Each value is placed after a grey label rendered with Html.fromHtml, and the back
 * and info buttons get their own listener objects.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

public class ShopInfoActivity extends CommonHeadActivity {

    private TextView tv_shopName;
    private TextView tv_providerNo;// 商户编号
    private TextView tv_shopOwner;
    private TextView tv_shopOwnerPhone;
    private TextView tv_shopAddress;
    private Button btn_shopInfo;
    private Button btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shopinfo);

        // initViews must run before initDates, which writes into the views that initViews looks
        // up.
        initViews();
        initDates();
    }

    private void initDates() {
        setTitle("店铺信息");

        Intent intent = getIntent();

        // A missing key makes getString return null, and string concatenation shows that as the
        // text "null" after the label.
        tv_providerNo.setText(Html.fromHtml("<font color='#cccccc'>店铺编号: </font>"
                + intent.getExtras().getString("shopNo")));

        tv_shopName.setText(Html.fromHtml("<font color='#cccccc'>店铺名称: </font>"
                + intent.getExtras().getString("shopName")));

        // The &nbsp; runs pad the shorter labels so they line up with the four-character labels.
        tv_shopOwner.setText(Html.fromHtml("<font color='#cccccc'>负&nbsp;&nbsp;责"
                + "&nbsp;&nbsp;人: </font>"
                + intent.getExtras().getString("shopOwner")));

        tv_shopOwnerPhone.setText(Html.fromHtml("<font color='#cccccc'>手"
                + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;机: </font>"
                + intent.getExtras().getString("shopOwnerPhone")));

        tv_shopAddress.setText(Html.fromHtml("<font color='#cccccc'>店铺地址: </font>"
                + intent.getExtras().getString("shopAddress")));
    }

    private void initViews() {
        tv_shopName = (TextView) findViewById(R.id.tv_providerName);
        tv_shopOwner = (TextView) findViewById(R.id.tv_providerOwner);
        tv_shopOwnerPhone = (TextView) findViewById(R.id.tv_providerOwnerPhone);
        tv_shopAddress = (TextView) findViewById(R.id.tv_providerAddress);
        tv_providerNo = (TextView) findViewById(R.id.tv_providerNo);
        btn_shopInfo = (Button) findViewById(R.id.btn_shopInfo);
        btn_shopInfo.setOnClickListener(new ShopInfoWebLinkListener(this));
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new ShopInfoCloseListener(this));
    }
}
