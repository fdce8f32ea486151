/*
 * Shows the bound card's holder name, bank, number and city from the intent extras, with buttons
 * to edit them or go back. onCreate stores the screen in the static intance, which
 * BankCardActivity uses to finish an older copy after a new bind. Views are looked up before
 * initDates fills them.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

public class BankCardDetailActivity extends CommonHeadActivity implements
		OnClickListener {
	private Button modify_bankcard;
	private Button btn_back;
	private TextView shopname;
	private TextView shopbank;
	private TextView bankcard;
	private TextView bankcardcity;
	/**
	 * Set in onCreate and read by BankCardActivity after a successful bind.
	 */
	public static BankCardDetailActivity intance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bankcard_detail);
		intance= this;
		initViews();
		initDates();

	}

	private void initDates() {
		setTitle("设置银行卡");
		Intent  intent = getIntent();
		shopname.setText(intent.getExtras().getString("banker_name"));
		shopbank.setText(intent.getExtras().getString("bank_name"));
		bankcard.setText(intent.getExtras().getString("bank_card"));
		bankcardcity.setText(intent.getExtras().getString("banker_cityname"));
		// bank_card must be present because equals is called on it; when it is empty the button
		// label changes to 填写.
		if(intent.getExtras().getString("bank_card").equals("")){
			modify_bankcard.setText("填写");
		}
	}

	private void initViews() {
		shopname = (TextView) findViewById(R.id.bankerinfo_name);
		shopbank = (TextView) findViewById(R.id.et_banker);
		bankcard = (TextView) findViewById(R.id.et_bankcardnum);
		bankcardcity = (TextView) findViewById(R.id.banker_cityname);
		modify_bankcard = (Button) findViewById(R.id.modify_bankcard);
		btn_back = (Button) findViewById(R.id.btn_back);
		modify_bankcard.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_bankcard:
			// Opens the input screen without extras; this screen stays on the stack underneath it.
			gotoNextActivity(this, InPutBankCardActivity.class);
			break;

		case R.id.btn_back:
			close();
			break;
		}
	}
}
