/*
 * Lets a merchant reply to one customer review. init fills the header from the launching intent's
 * extras and loads the reviewer's avatar through ImageLoader. A send click starts ReplyTask with
 * the text and the post id, and the task calls ShopApi.replyProviderPost with the account's email
 * and name. On "000" it stores the reply text in UserPrefs under the review's position and returns
 * to CommentActivity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

public class KouBeiReply extends BaseActivity {
	@ViewInject(R.id.avator)
	private ImageView iv_avator;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	@ViewInject(R.id.btn_send)
	private Button btn_send;
	@ViewInject(R.id.et_profile)
	private EditText et_profile;
	private ServiceInfo account;
	public ReplyTask kouBeiTask;
	private ProgressDialog pDialog;
	private ImageLoader imgLoader;
	private int position;
	private String postId;

	@OnClick(R.id.btn_back)
	public void clickMethod(View view) {
		// Back opens CommentActivity and finishes this screen instead of only closing it.
		Intent intent = new Intent(KouBeiReply.this, CommentActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_koubei_huifu);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		title_Text.setText("口碑回复");
		account = AccountStore.loadAccount(getApplicationContext());
		// The extras must be present, because getExtras can return null and bundle is used without
		// a check; a missing string key yields null.
		Bundle bundle = getIntent().getExtras();
		String name = bundle.getString("tv_name");
		String time = bundle.getString("tv_time");
		String content = bundle.getString("tv_content");
		String avator = bundle.getString("iv_avator");
		position = bundle.getInt("position");
		postId = bundle.getString("replyPostId");
		imgLoader = new ImageLoader(getApplicationContext());
		tv_name.setText(name);
		tv_time.setText(time);
		tv_content.setText(content);
		// The default avatar is set as the background first, so it shows when the url is null or
		// no bitmap comes back.
		iv_avator.setBackgroundResource(R.drawable.avator);
		if (avator != null) {
			// A non-null return is rounded and shown at once; KouBeiImageCallback is handed to the
			// loader together with the url.
			Bitmap bitmap = imgLoader.loadBitmap(iv_avator, avator,
					new KouBeiImageCallback(KouBeiReply.this, avator));
			if (bitmap != null) {
				iv_avator.setImageBitmap(CommonUtils.getRoundedBitmap(bitmap, 90));
			}
		}
	}

	@OnClick(R.id.btn_send)
	public void ClickSend(View view) {
		if (TextUtils.isEmpty(et_profile.getText().toString())) {
			Toast.makeText(KouBeiReply.this, "简介不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// A new task is started for each click; content and postId go in as params[0] and
			// params[1], in that order.
			kouBeiTask = new ReplyTask();
			kouBeiTask.execute(et_profile.getText().toString(), postId);
		}
	}

	class ReplyTask extends AsyncTask<String, Void, String> {
		ApiResponse2 response; // 根据返回数据,我们定义一个类用于接受返回的数据

		@Override
		protected String doInBackground(String... params) {
			return doRequest(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(KouBeiReply.this);
			pDialog.setMessage("正在加载中...");
			pDialog.show();
		}

		protected String doRequest(String... params) {
			String contnent = params[0];
			String ID = params[1];
			try {
				String cardId = account.getEmail();
				String uuid = account.getName();
				response = ShopApi.replyProviderPost(cardId, uuid, contnent,
						ID);
			} catch (Exception e) {
				// Any exception yields "555", which showResult sends to the busy message.
				response = new ApiResponse2();
				response.setCode("555");
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void showResult(String result) {
			super.onPostExecute(result);
			// 根据结果,判断下一步操作
			pDialog.dismiss();
			System.out.println("回复提交返回：" + result);
			if ("000".equals(result)) {
				Toast.makeText(KouBeiReply.this, "提交成功", Toast.LENGTH_SHORT)
						.show();
				
				// The key is the position as text, so position 3 gives the key "3", and the value
				// is the reply just sent.
				UserPrefs.putString(KouBeiReply.this, ""+position,
						et_profile.getText().toString());
				Intent intent = new Intent(KouBeiReply.this,
						CommentActivity.class);
				startActivity(intent);
				// Finishing after starting CommentActivity keeps this screen out of the back
				// stack.
				finish();
			} else if ("313".equals(result)) {
				Toast.makeText(KouBeiReply.this, "此商户已下线", Toast.LENGTH_SHORT)
						.show();
			} else {
				CommonUtils.showToastMessage(KouBeiReply.this,
						"系统繁忙，请稍后再试");
			}
		}
	}
}
