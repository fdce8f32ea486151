/*
 * Screen for confirming a card payment with a four-digit code, fed by the phone number, amount,
 * reserve ID and message number passed in the launching intent's extras. Keypad digits fill the
 * four code boxes left to right through setCodeContent. PayTask submits the consume request off
 * the UI thread with the stored account, then shows a confirmation dialog or the server's message.
 * QueryTask asks for the code to be resent and shows a toast only on failure. Both tasks share the
 * single pDialog field: each creates it before running and dismisses it when its result arrives.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ReserveApi;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.Timer;

public class CashActivity extends CommonHeadActivity{
	
	TextView code_1;
	TextView code_2;
	TextView code_3;
	TextView code_4;
	Button keyNumBtn1;
	Button keyNumBtn2;
	Button keyNumBtn3;
	Button keyNumBtn4;
	Button keyNumBtn5;
	Button keyNumBtn6;
	Button keyNumBtn7;
	Button keyNumBtn8;
	Button keyNumBtn9;
	Button keyNumBtn0;
	Button keyNumBtnClear;
	Button keyNumBtnOK;
	Button keyNumBtnBACK;
	TextView textResendBtn;
	public String vertifyCode;
	public boolean isPayResultSuccess;
	QueryTask repeatTask;
	final Handler resendHandler = new Handler();
	private ProgressDialog pDialog;
	private TextView codeTips;
	public TextView sendTelContent;
	public TextView sendMoneyContent;
	ResendTimer time;
	Timer timer = new Timer();
	Spanned spannedVersionCode;
	Spanned resendVertifyCodeText;
	String reserveId;
	PayTask payTask;
	final Handler payHandler = new Handler();
	final Handler handlerPayBackground = new Handler();
	String payNowDealno;
	String payNowTel;
	String payNowMoney;
	String payNowMessageNo;
	TextView payStatus;
	/**
	 * Loaded in onCreate; both tasks read its remark and email on the background thread, so it
	 * must be set before either task executes.
	 */
	private com.cyvirix.kzhuobusiness.model.ServiceInfo account;
	private Button btn_back;
	com.cyvirix.kzhuobusiness.model.ProfileInfo consumInfo;
	Button goWifiSetBtn;
	RelativeLayout netControlInfo_cash;
	
	View.OnClickListener KeyBoadBtnClickListener = new CashKeypadListener(this);
	View.OnClickListener CashClickListener = new CashResendListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cash);
		initView();
		initCustomKeyBoard();
		account = AccountStore.loadAccount(getApplicationContext());
		
	}
	/**
	 * 当前验证码清空
	 */
	public void clearVersionCode(){
		code_1.setText("");
		code_2.setText("");
		code_3.setText("");
		code_4.setText("");
	
	}
	
	/**
	 * 输入验证码
	 * @param text
	 */
	final void setCodeContent(String text){
		// Puts the digit in the first empty box, checked from the fourth branch upward. For
		// example, with boxes "5","3","","" the second branch matches and code_3 receives the
		// digit. When all four are filled, no branch matches and the digit is dropped.
		if(!"".equals(code_1.getText().toString())&&!"".equals(code_2.getText().toString())&&!"".equals(code_3.getText().toString())&&"".equals(code_4.getText().toString())){
			code_4.setText(text);
		
		}
		else if(!"".equals(code_1.getText().toString())&&!"".equals(code_2.getText().toString())&&"".equals(code_3.getText().toString())){
			code_3.setText(text);
		}
		else if(!"".equals(code_1.getText().toString())&&"".equals(code_2.getText().toString())){
			code_2.setText(text); 
		}
		else if("".equals(code_1.getText().toString())){
			code_1.setText(text);
		}
	}
	
	
	
	private void initView() {
		 setTitle("雅酷卡收款");
		 Intent intent = this.getIntent();
		 // getExtras() must be non-null. A missing key yields null, which string concatenation
		 // below renders as the text "null".
		 payNowTel = intent.getExtras().getString("phoneNum");
		 payNowMoney = intent.getExtras().getString("payNum");
		 reserveId= intent.getExtras().getString("reserveId");
		 payNowMessageNo= intent.getExtras().getString("messageNo");
		 
		 btn_back = (Button) findViewById(R.id.btn_back);
		 btn_back.setOnClickListener(new CashCloseListener(this));
		 // The message number is concatenated into HTML before parsing, so any markup in it is
		 // interpreted.
		 spannedVersionCode = Html.fromHtml("请输入确认码，序号[" + payNowMessageNo + "]");
		 resendVertifyCodeText = Html.fromHtml("<u>重新发送</u>");
		 code_1 = (TextView)findViewById(R.id.vertify_code_01);
		 code_2 = (TextView)findViewById(R.id.vertify_code_02);
		 code_3 = (TextView)findViewById(R.id.vertify_code_03);
		 code_4 = (TextView)findViewById(R.id.vertify_code_04);
		 codeTips = (TextView)findViewById(R.id.send_vertify_code_no);
		 codeTips.setText(spannedVersionCode);
		 sendTelContent = (TextView)findViewById(R.id.send_tel_code);
		 sendTelContent.setText(payNowTel);
		 sendMoneyContent = (TextView)findViewById(R.id.send_money_code);
		 sendMoneyContent.setText("￥"+payNowMoney);
		 textResendBtn = (TextView)findViewById(R.id.cash_resend_code_text);
		 textResendBtn.setOnClickListener(CashClickListener);
		 // Counts down 60 seconds in 1-second ticks. The countdown only begins once start() is
		 // called on this instance.
		 time = new ResendTimer(60000, 1000);

	}
/**
 * 自定义键盘
 */
	private void initCustomKeyBoard(){
		 keyNumBtn0=(Button) findViewById(R.id.key_num_0);
		 keyNumBtn0.setOnClickListener(KeyBoadBtnClickListener);
		 
		 keyNumBtn1=(Button) findViewById(R.id.key_num_1);
		 keyNumBtn1.setOnClickListener(KeyBoadBtnClickListener);
		
		 keyNumBtn2=(Button) findViewById(R.id.key_num_2);
		 keyNumBtn2.setOnClickListener(KeyBoadBtnClickListener);
		  
		 keyNumBtn3=(Button) findViewById(R.id.key_num_3);
		 keyNumBtn3.setOnClickListener(KeyBoadBtnClickListener);
		 
		 keyNumBtn4=(Button) findViewById(R.id.key_num_4);
		 keyNumBtn4.setOnClickListener(KeyBoadBtnClickListener);
		
		 keyNumBtn5=(Button) findViewById(R.id.key_num_5);
		 keyNumBtn5.setOnClickListener(KeyBoadBtnClickListener);
		  
		 keyNumBtn6=(Button) findViewById(R.id.key_num_6);
		 keyNumBtn6.setOnClickListener(KeyBoadBtnClickListener);
		 
		 keyNumBtn7=(Button) findViewById(R.id.key_num_7);
		 keyNumBtn7.setOnClickListener(KeyBoadBtnClickListener);
		
		 keyNumBtn8=(Button) findViewById(R.id.key_num_8);
		 keyNumBtn8.setOnClickListener(KeyBoadBtnClickListener);
		  
		 keyNumBtn9=(Button) findViewById(R.id.key_num_9);
		 keyNumBtn9.setOnClickListener(KeyBoadBtnClickListener);
		  
		 keyNumBtnClear=(Button) findViewById(R.id.key_num_del_clear);
		 keyNumBtnClear.setOnClickListener(KeyBoadBtnClickListener);
		  
		 keyNumBtnOK=(Button) findViewById(R.id.key_num_ok);
		 keyNumBtnOK.setOnClickListener(KeyBoadBtnClickListener);
		  
		 keyNumBtnBACK=(Button) findViewById(R.id.key_num_back);
		 keyNumBtnBACK.setOnClickListener(KeyBoadBtnClickListener);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back key runs close() and then reports isPayResultSuccess as the consumed flag,
		// instead of passing the event to the superclass.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			close();
			return isPayResultSuccess;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	class ResendTimer extends CountDownTimer{
		/**
		 * 
		 * @param millisInFuture  总时间毫秒数
		 * @param countDownInterval  间隔时间毫秒数
		 */
		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			textResendBtn.setText(resendVertifyCodeText);
			textResendBtn.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Clicks are disabled on every tick, so a resend cannot be triggered mid-countdown;
			// onFinish restores clicking and the underlined label.
			textResendBtn.setClickable(false);
			// Integer division truncates the remaining time, so 59500 ms shows as 59.
			textResendBtn.setText("重新发送"+millisUntilFinished/1000+"秒");
		}
	}
	//收款请求
	class PayTask extends AsyncTask<String ,Integer,Object>{
		final CashActivity activity = CashActivity.this;
		com.cyvirix.kzhuobusiness.model.entity.ConsumeResult payResult;

		@Override
		protected Object doInBackground(String... params) {  
			// Expects params[0] to be the reserve ID and params[1] the account string; fewer than
			// two parameters throws inside submitPay.
			return submitPay(params);
		}
		
		@Override  
	    protected void onPostExecute(Object result) {  
			// The cast holds because submitPay always returns a Boolean, even after a failed
			// request.
			handlePayResult((Boolean)result);
	    }  
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Overwrites the shared pDialog field, so whichever task started last owns the dialog
			// reference.
			pDialog = new ProgressDialog(CashActivity.this);
			pDialog.setMessage("正在加载中....");
			pDialog.show();
		}
		
		protected Boolean submitPay(String... params) {
			String reserveId = params[0];
			String account = params[1];
			try {
				// The argument order differs from resendVerifyCode below (remark before email
				// here); each call must match its own ReserveApi method.
				payResult=ReserveApi.consume(CashActivity.this.account.getRemark(), CashActivity.this.account.getEmail(), reserveId, account);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				// A default ConsumeResult is substituted so the isSuccess and getMessage calls
				// further on still have an object; its values come from that class.
				payResult = new com.cyvirix.kzhuobusiness.model.entity.ConsumeResult();
				e.printStackTrace();
			}
			return payResult.isSuccess();
		}
		
		protected void handlePayResult(Boolean result) {
			super.onPostExecute(result);
			// The isShowing check avoids dismissing a dialog that is already gone.
			if(pDialog.isShowing())
			pDialog.dismiss();
			if(result){
				// The dialog is shown before its window content is replaced, so the custom layout
				// and ll_sure view exist when they are looked up.
				AlertDialog dialog = new AlertDialog.Builder(CashActivity.this).create();
	            dialog.show();
	            Window window = dialog.getWindow();
	            window.setWindowAnimations(R.style.dialogStyle);
	            window.setContentView(R.layout.alertdialog_my6);
	            LinearLayout ll_sure = (LinearLayout) window.findViewById(R.id.ll_sure);
	            // The listener receives this PayTask, not the activity.
	            ll_sure.setOnClickListener(new CashCloseAndCacheListener(this));
            }
			else{
				// After an exception this shows whatever message the default ConsumeResult holds.
				Toast.makeText(getApplicationContext(), payResult.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	//重发请求
	class QueryTask extends AsyncTask<String ,Integer,Object>{
		com.cyvirix.kzhuobusiness.model.entity.QueryResult queryResult;
		@Override
		protected Object doInBackground(String... params) {  
			return queryCashInfo(params);
		}
		@Override  
	    protected void onPostExecute(Object result) {  
			handleQueryResult((Boolean)result);
	    }  
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(CashActivity.this);
			pDialog.setMessage("数据加载中...");
			pDialog.show();
		}
		
		protected Boolean queryCashInfo(String... params) {
			// params[0] is the consume number and params[1] the account; both are forwarded to
			// resendVerifyCode.
			String consumeNo = params[0];
			String account = params[1];
			try {
				queryResult=ReserveApi.resendVerifyCode( CashActivity.this.account.getEmail(), CashActivity.this.account.getRemark(), consumeNo, account);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				// Unlike PayTask, no stack trace is printed here; the default QueryResult decides
				// the returned flag.
				queryResult = new com.cyvirix.kzhuobusiness.model.entity.QueryResult();
			}
			return queryResult.isSuccess();
		}
		
		protected void handleQueryResult(Boolean succeed) {
			super.onPostExecute(succeed);
			if(pDialog.isShowing())
			pDialog.dismiss();
			// Only a failed resend gets feedback; on success the dialog is simply dismissed.
			if(!succeed){
				CommonUtils.showToastMessage(CashActivity.this, "系统繁忙，请稍后再试");
			}
		}
	}
}
