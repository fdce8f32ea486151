/*
 * Lets the user write a message asking to join a group and send it. The input is pre-filled from
 * the stored user name, a counter shows the length against a limit of 30, and the user's avatar is
 * loaded from the stored icon. Submitting refuses empty text, cancels any earlier request, and
 * starts JoinRequestTask.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;

import org.json.JSONObject;

public class GroupRequestJoinActivity extends BaseActivity implements OnClickListener{

	String groupHxId;
	private TextView lengthV;
	EditText inputV;
	private int maxLength = 30;
	
	private ImageView avatarV;
	
	private AsyncTask<String, String, ApiResult<JSONObject>> joinTask;
	
	/**
	 * The group id travels under the "groupHxId" extra, which initView reads back.
	 */
	public static Intent getLanuchIntent(Context context,String groupHxId){
		Intent intent = new Intent(context, GroupRequestJoinActivity.class);
		intent.putExtra("groupHxId", groupHxId);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_requestjoingroup);
		initView();
		super.onCreate(savedInstanceState);
	}
	
	private void initView(){
		groupHxId = getIntent().getStringExtra("groupHxId");
		avatarV = (ImageView)findViewById(R.id.join_avatar);
		lengthV = (TextView)findViewById(R.id.join_inputLength);
		inputV = (EditText)findViewById(R.id.join_input);
		
		String input = "我是"+UserSession.getString(this, "user_name");
		inputV.setText(input);
		// The counter is set by hand because the text watcher is added only after setText, so it
		// is not called for this initial text.
		setInputLength(input.length());
		
		findViewById(R.id.join_back).setOnClickListener(this);
		findViewById(R.id.join_done).setOnClickListener(this);
		findViewById(R.id.join_clean).setOnClickListener(this);
		inputV.addTextChangedListener(new InputLengthWatcher(this));
		
		ImageLoader.load(UserSession.getString(this,"user_icon"), avatarV, R.drawable.avatar);
	}
	
	final void setInputLength(int length){
		// The display is clamped to the limit, so 45 typed characters show as "30/30". Nothing
		// here stops longer input.
		int len = length>maxLength?maxLength:length;
		lengthV.setText(len+"/"+maxLength);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_groupJoin");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("page_groupJoin");
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.join_back:
			this.finish();
			break;
			
		case R.id.join_done:
			startJoinRequest();
			break;
			
		case R.id.join_clean:
			inputV.setText("");
			break;
			
		default:
			break;
		}
	}
	
	private void startJoinRequest(){
		// TextUtils.isEmpty checks only for length zero, so text made only of spaces still passes
		// and is sent.
		if(TextUtils.isEmpty(inputV.getText().toString())){
			ToastUtils.showToast("请输入内容");
			return;
		}
		// Pressing done again cancels a request still in flight and starts a new one.
		TaskUtils.cancelTasks(true, joinTask);
		joinTask = new JoinRequestTask(this);
		joinTask.execute("");
	}
}
