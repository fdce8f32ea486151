/*
 * Runs the account top-up screen: one background task loads the top-up packages and the usable
 * payment modes, the user picks a package or types an amount, and a payment order is then created
 * on the server and handed to the Alipay, UnionPay or WeChat client. The "ismycount" intent extra
 * picks the mode. In package mode the amount is the hint of the package view; in account mode it
 * comes from an edit field limited to 1 to 1000. The chosen channel is held as the string
 * payMethod, set from the first usable mode the server returns, and SwitchpayMethodAndPay turns it
 * into a PayOrderTask carrying a channel code and a flow type. Activity results are forwarded to
 * ChargeHandler, and a broadcast receiver is registered for the WeChat result action.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BaseActivity;
import com.cyvirix.kzhuobusiness.adapter.ChargeModeAdapter;
import com.cyvirix.kzhuobusiness.adapter.DialogItemAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.model.ChargeReturn;
import com.cyvirix.kzhuobusiness.model.PayMethodsResult;
import com.cyvirix.kzhuobusiness.model.PayModeInfo;
import com.cyvirix.kzhuobusiness.model.PayOrderResult;
import com.cyvirix.kzhuobusiness.model.ProductItem;
import com.cyvirix.kzhuobusiness.model.SelectableOption;
import com.cyvirix.kzhuobusiness.model.WeixinPayInfo;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * 账户充值
 */
public class ChargeDialog extends BaseActivity implements View.OnClickListener {
	public static int REFRESH = 0;
	@ViewInject(R.id.iv_topbar_leftimage)
	private ImageView iv_topbar_leftimage;
	/** 联银 支付请求码 */
	public static final int REQUESTCODE_UPPayAssist = 10;
	
	public static final int REQUESTCODE_AlipayWeb = 11;
	Button confirm;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;
	/**
	 * In package mode the amount is read from this view's hint, not its text; both the check in
	 * onClick and PayOrderTask use the hint, and an empty hint means no package has been chosen.
	 */
	@ViewInject(R.id.charge_amount_etv)
	TextView chosemode;
	private EditText chargeAmt;
	/**
	 * Package list shown by OrderModeDialog. fetchPayModes replaces it from the background thread
	 * when the bonus query returns code "000"; otherwise it stays the empty list made in initView.
	 */
	public ArrayList<ProductItem> choselist;
	@ViewInject(R.id.choselayout)
	RelativeLayout  choserlayout;
	@ViewInject(R.id.choselayouttwo)
	RelativeLayout  choserlayouttwo;
	/** 充值显示列表 */
	private ListView mGridView;
	/**
	 * Payment modes offered in the list: only server entries marked shown and usable whose id is
	 * 2, 4 or 5. It is created in initView, and handlePayModes clears and refills it.
	 */
	public ArrayList<SelectableOption> chargeModes;// 充值方式
	ChargeModeAdapter mGridAdapter;

	/** 来源标记 */
	public static final String FASTER_RECHARGE = "faster_recharge";

	/**
	 * Channel codes sent to the server when an order is created; each one pairs with a type_*
	 * value that PayOrderTask later uses to pick the client flow.
	 */
	private String ALIPAY = "19";// 支付宝支付
	private String UPPAY = "16";// 银联支付
	/**
	 * Flow selectors compared in handlePayOrderResult. Only their being distinct matters: 0 for
	 * Alipay, 2 for UnionPay and type_weixinpay 5 for WeChat.
	 */
	private int type_alipay = 0;
	private int type_uppay = 2;
	/**
	 * Holds "AliClent", "UniPay", "Weixin" or an empty string. SwitchpayMethodAndPay matches these
	 * exact strings, so the spellings here and in handlePayModes must stay identical.
	 */
	String payMethod = "";
	public ArrayList<PayModeInfo> resultDataPayModes;// 支付方式信息列表
	GetPayModesTask mGetChargeMethodTask;

	private String subject = "开桌账户充值";
	private String body = "开桌账户充值";

	final Handler handler = new Handler();

	/**
	 * 调用银联与支付宝统一标志
	 */
	public static final int PAYTYPE_ALIPAY = 2;
	/**
	 * Ids compared with getPayModeId() and SelectableOption.getCount(). handlePayModes maps 2 to
	 * "AliClent", 4 to "UniPay" and 5 to "Weixin".
	 */
	public static final int PAYTYPE_UPPAY = 4;
	/** 微信支付 */
	public static final int PAYTYPE_WXPAY = 5;
	private int type_weixinpay = 5;// 微信支付
	private String WEIXIN_PAY = "30";// 微信支付
	PayOrderTask mTask;

	/** 微信广播接收者 */
	private BroadcastReceiver mWxPayReceiver;
	/**
	 * Set only in onCreate from the "ismycount" extra. It selects the layout, the amount source,
	 * the validation and the last argument passed to createPayOrder.
	 */
	private boolean isMyCountMode = false;// true: 从我的账户点击充值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_charge);
		// Must run before initView, which dereferences the @ViewInject fields.
		ViewUtils.inject(this);
		
		if(getIntent()!=null){
			isMyCountMode=getIntent().getBooleanExtra("ismycount",false);
		}
		// A failure in initView is only logged, so the receiver and the task below are still
		// started.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Registered before any order can be placed; onDestroy unregisters it.
		initReceiver();
		// 获取支付方式
		if (mGetChargeMethodTask != null && mGetChargeMethodTask.getStatus() == AsyncTask.Status.RUNNING) {
			mGetChargeMethodTask.cancel(true);
		}
		// Started after initView because handlePayModes writes into chargeModes and mGridAdapter,
		// and both are created there.
		mGetChargeMethodTask = new GetPayModesTask();
		mGetChargeMethodTask.execute();

	}

	
	
	private RelativeLayout chargeByWeixin;
	private ImageView weixinpayImg,close;
	private TextView weixinpayTv;
	
	/**
	 * 初始化View
	 */
	public void initView() throws Exception {
		// Account mode shows the free-amount layout; package mode shows the package chooser row.
		if (isMyCountMode) {
			choserlayout.setVisibility(View.GONE);
			choserlayouttwo.setVisibility(View.VISIBLE);
		}
		else {
			choserlayout.setVisibility(View.VISIBLE);
			choserlayouttwo.setVisibility(View.GONE);
		}
		chosemode.setOnClickListener(this);
		choserlayout.setOnClickListener(this);
		tv_title_bar_title.setText("充值");
		iv_topbar_leftimage.setOnClickListener(this);
		confirm = (Button) findViewById(R.id.charge_confirm);
		confirm.setOnClickListener(this);
		mGridView=(ListView) findViewById(R.id.charge_gridView);
		
		// These lists start empty; chargeModes only gets entries when GetPayModesTask finishes.
		resultDataPayModes = new ArrayList<PayModeInfo>();
		chargeModes = new ArrayList<SelectableOption>();
		choselist=new ArrayList<ProductItem>();
		

		for (int i = 0; i < resultDataPayModes.size(); i++) {

			PayModeInfo temp = resultDataPayModes.get(i);
			if (temp.isShow() && temp.isUsable()) {
				// 判断支付方式是否可用
				if(temp.getPayModeId()==PAYTYPE_ALIPAY||temp.getPayModeId() ==PAYTYPE_UPPAY||temp.getPayModeId() ==PAYTYPE_WXPAY){  //2:表示支付宝  4:联银 5:微信
					chargeModes.add(new SelectableOption(temp.getPayModeId(), temp.getName()));
				}
			}
		}

		// The adapter is given the same chargeModes list that handlePayModes refills, and
		// handlePayModes refreshes it through updateItems.
		mGridAdapter = new ChargeModeAdapter(ChargeDialog.this, chargeModes);
		
		mGridView.setAdapter(mGridAdapter);

		if (mGridAdapter.getCount() > 0) {
		}

		mGridView.setSelector(R.color.transparent);
		mGridView.setOnItemClickListener(new ChargeGridItemClickListener(ChargeDialog.this));
		// Only account mode has an amount field. It gets the decimal filter and the
		// AmountTextWatcher held in tw, takes focus and opens the soft keyboard; ADJUST_RESIZE
		// makes the window shrink to fit above the keyboard.
		if (isMyCountMode) {
			chargeAmt = (EditText) findViewById(R.id.charge_amount_etvnew);
			CommonUtils.setDecimalFilter(chargeAmt);
			chargeAmt.addTextChangedListener(tw);
			chargeAmt.requestFocus();
			InputMethodManager imm = (InputMethodManager) chargeAmt.getContext().getSystemService(INPUT_METHOD_SERVICE);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			imm.showSoftInput(chargeAmt, 0);
		}
		
	}

	/**
	 * 初始化微信广播
	 */
	private void initReceiver() {
		// PayResultReceiver gets this activity and receives broadcasts whose action matches the
		// string below exactly.
		mWxPayReceiver = new PayResultReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.cyvirix.kzshop.result.wxpay");
		registerReceiver(mWxPayReceiver, mFilter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initReceiver; a receiver left registered would keep this
		// activity referenced after it is destroyed.
		if (mWxPayReceiver != null) {
			unregisterReceiver(mWxPayReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Bottom sheet listing the choselist packages. onClick builds a new one on every tap, so it
	 * always shows the current list. It highlights curmodePosition, and item taps go to
	 * ChargeModeClickListener, which receives this dialog.
	 */
	class OrderModeDialog extends Dialog {
		private ListView listView;
		DialogItemAdapter adapter;
		Context context;
		final ChargeDialog chargeDialog = ChargeDialog.this;
		public OrderModeDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setContentView(R.layout.switchpaymode);	 
			listView = (ListView) findViewById(R.id.listview);
			listView.setSelector(R.color.transparents);
			adapter = new DialogItemAdapter(choselist, context);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ChargeModeClickListener(this));
			// Set after setAdapter so the adapter can mark the row at that position as selected.
			adapter.setSelectedPosition(curmodePosition);
	}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 4 is KeyEvent.KEYCODE_BACK; the dialog is dismissed and the event still goes on to
			// Dialog's default handling.
			if (keyCode == 4) {
				this.dismiss();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	
	/**
	 * Row highlighted in OrderModeDialog; as an int field it starts at 0, so the first package is
	 * marked until something else sets it.
	 */
	int  curmodePosition;

	private OrderModeDialog orderdialog;

	private static final int MODE_CHARGE = 0;

	/**
	 * Loads packages and payment methods off the UI thread. doInBackground and onPostExecute only
	 * delegate to fetchPayModes and handlePayModes.
	 */
	public class GetPayModesTask extends AsyncTask<String, Void, PayMethodsResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected PayMethodsResult doInBackground(String... params) {
			return fetchPayModes(params);
		}

		@Override
		protected void onPostExecute(PayMethodsResult result) {
			handlePayModes(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected PayMethodsResult fetchPayModes(String... params) {
			PayMethodsResult result = new PayMethodsResult();
			
			try {
				
				// The package query runs first, and its failure is only logged so that payment
				// methods still load.
				ServerReturn serverReturn = ShopApi.getPurchaseBonus();
				String  productId = (String) serverReturn.getAttr("productId");
				if (serverReturn!=null&&serverReturn.code.equals("000")) {
					choselist = (ArrayList<ProductItem>) serverReturn.otherData;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				// Any exception becomes a result with code "408" for a timeout or "999" otherwise,
				// so handlePayModes always gets a non-null result and shows the failure toast for
				// both.
				result = ShopApi.getPayMethods(ChargeDialog.this, MODE_CHARGE);
			} catch (Exception e) {
				result = new PayMethodsResult();
				if (e instanceof TimeoutException) {
					result.setCode("408");
				} else {
					result.setCode("999");
				}
			}
			return result;
		}

		protected void handlePayModes(PayMethodsResult result) {
			super.onPostExecute(result);
			try {
				if ("000".equals(result.getCode())) {
					// Runs on the UI thread. Example: the server returns id 4 (shown, usable), id
					// 3 and id 2 (shown, usable). chargeModes becomes [4, 2], id 3 is filtered
					// out, and payMethod is recomputed from the first entry after each add, ending
					// as "UniPay". The default channel is therefore always the first usable mode
					// in server order.
					resultDataPayModes = result.getData().getPayModeGroup().getPayModes();
					if (null != resultDataPayModes) {
						chargeModes.clear();
						for (int i = 0; i < resultDataPayModes.size(); i++) {
							PayModeInfo temp = resultDataPayModes.get(i);
							if (temp.isShow() && temp.isUsable()) {
								// 判断支付方式是否可用
								if(temp.getPayModeId()==PAYTYPE_ALIPAY||temp.getPayModeId() ==PAYTYPE_UPPAY||temp.getPayModeId() ==PAYTYPE_WXPAY){  //2:表示支付宝  4:联银 5:微信
									chargeModes.add(new SelectableOption(temp.getPayModeId(), temp.getName()));
									mGridAdapter.updateItems(chargeModes);
									int mode_ = chargeModes.get(0).getCount();
									
									switch (mode_) {
									case PAYTYPE_ALIPAY:
										payMethod = "AliClent";
										break;
									case PAYTYPE_UPPAY:
										payMethod = "UniPay";
										break;
									case PAYTYPE_WXPAY:
										payMethod = "Weixin";
										break;
									default:
										payMethod = "";
										break;
									}

								}
							}
						}
					}
				} else {
					// Shown both for server error codes and for the "408" and "999" codes made in
					// fetchPayModes.
					CommonUtils.showToastMessage(ChargeDialog.this, "获取支付方式失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// Checked once per click, before the switch; only the confirm case uses it.
		boolean isNetWorkOk = HttpUtils2.isNetworkAvailable(this);
		try {
			switch (arg0.getId()) {
			// 返回
			case R.id.iv_topbar_leftimage:
				this.finish();
				break;
			// 充值
			case R.id.charge_confirm:
				if (isNetWorkOk) {
					if (!isMyCountMode) {
						// Package mode: an empty hint means no package has been chosen yet.
						if ("".equals(chosemode.getHint().toString()) && !isMyCountMode) {
							CommonUtils.showToastMessage(ChargeDialog.this, "请选择支付套餐");
						} else {
							SwitchpayMethodAndPay();
						}
					} else {
						// Checks run in order and stop at the first failure, so parseDouble only
						// sees text that isValidAmount accepted. Example: "1500" passes the first
						// two checks and fails the over-1000 check, "0.5" fails the under-1 check,
						// and "1" and "1000" both pass the bounds.
						if ("".equals(chargeAmt.getText().toString()) && isMyCountMode) {
							chargeAmt.setError("请输入充值金额（大于1小于1000）");
						} else if (!CommonUtils.isValidAmount(chargeAmt.getText().toString()) && isMyCountMode) {
							chargeAmt.setError("请输入正确的金额数");
						} else if (Double.parseDouble(chargeAmt.getText().toString()) > 1000 && isMyCountMode) {
							chargeAmt.setError("单笔充值金额不得大于1000元");
						} else if (Double.parseDouble(chargeAmt.getText().toString()) < 1 && isMyCountMode) {
							chargeAmt.setError("充值金额不得少于1元");
						} else {
							SwitchpayMethodAndPay();
						}
					}
					
				} else {
					CommonUtils.showToastMessage(ChargeDialog.this, "网络连接失败，请检查网络是否可用");
				}
				break;
			// Both the chooser row and the package view open a new OrderModeDialog anchored to the
			// bottom.
			case R.id.choselayout:
				orderdialog = new OrderModeDialog(ChargeDialog.this, R.style.MyDialogStyleTop);
				showDialog(orderdialog, Gravity.BOTTOM);
				break;
			case R.id.charge_amount_etv:
				orderdialog = new OrderModeDialog(ChargeDialog.this, R.style.MyDialogStyleTop);
				showDialog(orderdialog, Gravity.BOTTOM);
				break;
			
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转不同支付方式支付
	 */
	private void SwitchpayMethodAndPay() {
		// A still-running order task is cancelled before a new one starts. A cancelled AsyncTask
		// gets onCancelled instead of onPostExecute, so only the newest task's result reaches
		// handlePayOrderResult.
		if ("AliClent".equals(payMethod)) {

			if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
				mTask.cancel(true);
			}
			mTask = new PayOrderTask(ALIPAY, type_alipay);
			mTask.execute();

		} else if ("UniPay".equals(payMethod)) {
			if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
				mTask.cancel(true);
			}
			mTask = new PayOrderTask(UPPAY, type_uppay);
			mTask.execute();
		}else if ("Weixin".equals(payMethod)) {
			if (mTask != null && mTask.getStatus() == AsyncTask.Status.RUNNING) {
				mTask.cancel(true);
			}
			mTask = new PayOrderTask(WEIXIN_PAY, type_weixinpay);
			mTask.execute();
		}

		else if ("".equals(payMethod)) {
			// An empty payMethod means handlePayModes found no usable mode; any other unmatched
			// value does nothing.
			CommonUtils.showToastMessage(ChargeDialog.this, "请选择支付方式");
		}
	}

	/**
	 * 创建充值订单任务
	 */
	class PayOrderTask extends AsyncTask<String, Void, PayOrderResult> {
		/**
		 * payChannel is sent to the server; payType is the matching type_* selector used once the
		 * order exists.
		 */
		private String payChannel;// 交易类型 30微信支付 16联银 19支付宝
		private String payAmount;// 交易金额 元为单位
		private int payType;// 支付流程

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the request; it is hidden in handlePayOrderResult or
			// in onCancelled.
			showProgressDialog("加载中...");
			super.onPreExecute();
		}

		@Override
		protected PayOrderResult doInBackground(String... params) {
			return requestPayOrder(params);
		}

		@Override
		protected void onPostExecute(PayOrderResult result) {
			handlePayOrderResult(result);
		}

		@Override
		protected void onCancelled() {
			ChargeDialog.this.dismissProgressDialog();
			super.onCancelled();
		}

		/**
		 * Runs on the UI thread when SwitchpayMethodAndPay builds the task, so the amount is read
		 * from the views here rather than in doInBackground, and later edits do not change an
		 * order already started.
		 */
		public PayOrderTask(String pay_channel, int pay_type) {
			this.payChannel = pay_channel;
			this.payType = pay_type;
			if (!isMyCountMode) {
				payAmount =chosemode.getHint().toString();
			} else {
				payAmount = chargeAmt.getText().toString();
			}
		}

		protected PayOrderResult requestPayOrder(String... Params) {
			PayOrderResult result = new PayOrderResult();
			try {
				// The amount string is turned into a Double here, so unparsable text throws and
				// ends as code "999". The last argument depends on the mode: "300042" in package
				// mode and "000011" in account mode.
				if (!isMyCountMode) {
					result = ShopApi.createPayOrder(UserPrefs.getUserId(),
							Double.valueOf(payAmount), 
							payChannel, "purchase?", "300042");
				} else {
					result = ShopApi.createPayOrder(UserPrefs.getUserId(),
							Double.valueOf(payAmount), 
							payChannel, "purchase?", "000011");
				}
			} catch (Exception e) {
				result = new PayOrderResult();
				if (e instanceof TimeoutException) {
					result.setCode("408");
				} else {
					result.setCode("999");
				}
			}
			return result;
		}

		protected void handlePayOrderResult(PayOrderResult result) {
			super.onPostExecute(result);
			try {
				dismissProgressDialog();
				// Dispatch uses payType, not payChannel. UnionPay gets the trade number, Alipay
				// the ali model and WeChat the WeChat model. Failures, including "408" and "999",
				// go to showErrorMessage with the server's error info.
				if (result.isSuccess()) {
					if(payType  == type_uppay ) {
						payByUPPay(result.getOutTradeNo());
					}else if(payType == type_alipay) {
						payByAlipay(result.getAliModel(), result.getOrderId(), result.getTotalPay());
					}
					else if(payType == type_weixinpay) {
						Logger.logWithLocation("weix",result.getWeixinModel().toString());
						payByWeixinClient(result.getWeixinModel());
					}
				} else {
					
					// 充值失败
					CommonUtils.showErrorMessage(ChargeDialog.this , result.getCode(), result.getErrorInfo());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	

	/**
	 * 联银支付
	 * 
	 * @Method:payByUPPay
	 * 
	 * @param tn
	 * @throws Exception
	 */
	private void payByUPPay(final String tn) throws Exception {
		// startPay launches the UnionPay plugin with the trade number. Its return value here only
		// tells whether the plugin could run, and -1 or 2 leads to an install prompt.
		int ret = UPPayAssistEx.startPay(ChargeDialog.this, null, null, tn, AppConfig.DEFAULT_CODE);
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			// 提示用户安装
			AlertDialog.Builder builder = new AlertDialog.Builder(ChargeDialog.this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			// The negative button, labelled 确定, carries InstallUnionPayListener; the positive one,
			// labelled 取消, carries CancelInstallListener.
			builder.setNegativeButton("确定", new InstallUnionPayListener(ChargeDialog.this));
			builder.setPositiveButton("取消", new CancelInstallListener(ChargeDialog.this));
			builder.create().show();
		}
	}

	/**
	 * 支付宝支付
	 * 
	 * @Method:payByALiPay
	 * 
	 * @param aliModel
	 * @param orderNumber
	 * @param totalPrice
	 * @throws Exception
	 */
	private void payByAlipay(final ChargeReturn aliModel, String orderNumber, String totalPrice) throws Exception {
		// The Alipay flow runs on its own thread, given this activity and the ali model from the
		// created order.
		AlipayThread payThread = new AlipayThread(ChargeDialog.this, aliModel);
		payThread.start();

	}

	/**
	 * 充值成功对话框
	 */
	final void chargeSuccessDialog() {
		// show() comes first because AlertDialog builds its default layout when it is first shown;
		// setting the window content afterwards replaces that layout with alertdialog_my6.
		final AlertDialog dlg = new AlertDialog.Builder(ChargeDialog.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setWindowAnimations(R.style.dialogStyle);
		window.setContentView(R.layout.alertdialog_my6);
		((TextView) window.findViewById(R.id.tv_algmsg)).setText("充值成功！");
		// 为确认按钮添加事件
		LinearLayout ll_sure = (LinearLayout) window.findViewById(R.id.ll_sure);
		ll_sure.setOnClickListener(new SuccessDialogClickListener(this));
	}

	/**
	 * Receives the messages built in onActivityResult; ChargeHandler is given this activity.
	 */
	Handler mHandler = new ChargeHandler(this);
	private ProgressDialog mProgressDialogCharge;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// -1 is Activity.RESULT_OK, and all other result codes are dropped. The message carries
		// requestCode in what, resultCode in arg1, and in obj the "pay_result" extra, or an empty
		// string when data is null.
		if (resultCode == -1) {
			Message msg = new Message();
			msg.what = requestCode;
			msg.arg1 = resultCode;
			if (null != data) {
				msg.obj = data.getStringExtra("pay_result");
			} else {
				msg.obj = "";
			}
			mHandler.sendMessage(msg);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private IWXAPI api;

	/**
	 * 调起微信支付—调起客户端
	 * 
	 * @param weixinModel
	 * @throws Exception
	 */
	private void payByWeixinClient(WeixinPayInfo weixinModel) throws Exception {
		sendPayReq(weixinModel);

	}

	/**
	 * 微信支付：sendPayReq-调起支付
	 */
	private void sendPayReq(WeixinPayInfo weixinModel) throws Exception {
		// A new IWXAPI is created for each payment with the appid from the order, and it is
		// registered before use.
		api = WXAPIFactory.createWXAPI(this, weixinModel.getAppid(), false);
		api.registerApp(weixinModel.getAppid());
		// Compared against a fixed minimum supported-API value; below it only a toast is shown and
		// no request is sent.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			PayReq req = new PayReq();
			req.appId = weixinModel.getAppid();
			req.partnerId = weixinModel.getPartnerid();
			req.prepayId = weixinModel.getPrepayid();
			req.nonceStr = weixinModel.getNoncestr();
			// PayReq takes the timestamp as a string.
			req.timeStamp = String.valueOf(weixinModel.getTimestamp());
			req.packageValue = weixinModel.getPackageValue();
			req.sign = weixinModel.getSign();

			api.sendReq(req);

		} else {
			Toast.makeText(this, "您当微信版本不支持微信支付", Toast.LENGTH_SHORT).show();
		}
	}

	protected void showProgressDialog(String msg) {

		// One ProgressDialog is created lazily and then reused. Later calls only update the
		// message, and show() is skipped while it is visible, so repeated calls never stack
		// dialogs.
		if (mProgressDialogCharge == null) {
			mProgressDialogCharge = new ProgressDialog(ChargeDialog.this);
			mProgressDialogCharge.setCanceledOnTouchOutside(false);
			mProgressDialogCharge.setMessage(msg);
			mProgressDialogCharge.setOnDismissListener(new ProgressDismissListener(this));
		} else {
			mProgressDialogCharge.setMessage(msg);
		}
		if (!mProgressDialogCharge.isShowing()) {
			mProgressDialogCharge.show();
		}
	}

	/**
	 * Does nothing when no dialog exists or it is already hidden, so both handlePayOrderResult and
	 * onCancelled can call it.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialogCharge != null && mProgressDialogCharge.isShowing()) {
			mProgressDialogCharge.dismiss();
		}
	}
	private int type = 0;

	/**
	 * These two values are the startPay results that trigger the install prompt in payByUPPay.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;

	private static final int PLUGIN_NEED_UPGRADE = 2;

	/** 微信支付 */
	private static final int REQUESTCODE_WXPAY = 12;

	private void showDialog(Dialog dialog, int direction) {
		// Must precede show(): the dialog sets its content in OrderModeDialog.onCreate, which runs
		// during the first show, and window features cannot be requested once content exists.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		   Display d = getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Edits the window's attribute object to anchor the dialog at the given gravity with no
		// offset.
		lp.gravity = direction;
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		
		  // Width is applied after show() and taken from the display width, so the sheet spans the
		  // full screen.
		  WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值  
		  //对话框宽度为屏幕宽度
		  p.width = (int) (d.getWidth() * 1);  
		  
		  dialog.getWindow().setAttributes(p); 
		
	}

 //充值金额输入监听
	TextWatcher tw = new AmountTextWatcher(this);
    
}
