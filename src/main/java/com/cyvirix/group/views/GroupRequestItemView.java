/*
 * A row for one request to join a group, showing the requester's avatar, name and message, and
 * either agree and refuse buttons or a final status. setRequestData stores the GroupRequest and
 * passes its status to refreshStatus. Agree or refuse starts a RequestHandleTask with this row and
 * the choice, cancelling any earlier one, and the avatar opens the requester's home page.
 * refreshStatus, showProgressDialog, requestBean and progressDialog are package-visible, so other
 * classes in this package can reach them.
 */
package com.cyvirix.group.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.group.model.GroupRequest;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.views.CircleImageView;
import com.cyvirix.kzhuobusiness.views.DialogFactory;

import org.json.JSONObject;

public class GroupRequestItemView extends LinearLayout implements View.OnClickListener {

	private CircleImageView avatarV;
	
	private TextView nameV;
	
	private TextView msgV;
	
	private TextView agreeV;
	
	private TextView refuseV;
	
	private TextView statusV;
	
	private BitmapLoadTask imageTask;
	
	GroupRequest requestBean;
	
	public static GroupRequestItemView create(Context ctx){
		return (GroupRequestItemView) View.inflate(ctx, R.layout.view_grequest, null);
	}
	
	public GroupRequestItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GroupRequestItemView(Context context) {
		super(context);
	}
	
	protected void onFinishInflate() {
		if(!isInEditMode()){
			initView();
		}
		super.onFinishInflate();
	}
	
	private void initView(){
		avatarV = (CircleImageView) findViewById(R.id.requestitem_avatar);
		nameV = (TextView) findViewById(R.id.requestitem_name);
		msgV = (TextView) findViewById(R.id.requestitem_msg);
		agreeV = (TextView) findViewById(R.id.requestitem_agree);
		refuseV = (TextView) findViewById(R.id.requestitem_refuse);
		statusV = (TextView) findViewById(R.id.requestitem_status);
		
		avatarV.setOnClickListener(this);
		agreeV.setOnClickListener(this);
		refuseV.setOnClickListener(this);
	}
	
	public void setRequestData(GroupRequest data){
		this.requestBean = data;
		if(data!=null){
			nameV.setText(data.name);
			// Java string concatenation turns a null words value into the text null after the
			// prefix.
			msgV.setText("留言："+data.words);
			refreshStatus(data.status);
			TaskUtils.cancelTasks(true, imageTask);
			imageTask = ImageLoader.load(data.icon, avatarV, R.drawable.default_avatar);
		}
	}
	
	/**
	 * Status 0 (pending) shows both buttons. Status 1 and 2 hide the buttons and show the status
	 * text. Any other value changes nothing and leaves the row as it was.
	 */
	final void refreshStatus(int status){
		switch (status) {
		case 0: // 待处理
			agreeV.setVisibility(View.VISIBLE);
			refuseV.setVisibility(View.VISIBLE);
			statusV.setVisibility(View.GONE);
			break;
		case 1: // 已同意
			agreeV.setVisibility(View.GONE);
			refuseV.setVisibility(View.GONE);
			statusV.setVisibility(View.VISIBLE);
			statusV.setText("已同意");
			break;
		case 2: // 已拒绝
			agreeV.setVisibility(View.GONE);
			refuseV.setVisibility(View.GONE);
			statusV.setVisibility(View.VISIBLE);
			statusV.setText("已拒绝");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.requestitem_avatar:
			// requestBean must already be set. A tap before setRequestData, or after binding null,
			// dereferences null here.
			Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), requestBean.userid);
			getContext().startActivity(intent);
			break;
		case R.id.requestitem_agree:
			handleRequest(true);
			break;
		case R.id.requestitem_refuse:
			handleRequest(false);
			break;
		}
	}
	
	/**
	 * Holds the last handle task so a second tap cancels the first before a new one starts.
	 */
	private AsyncTask<String, String, JSONObject> handleTask;
	
	private void handleRequest(boolean isAgree){
		TaskUtils.cancelTasks(true, handleTask);
		handleTask = new RequestHandleTask(this, isAgree);
		// The single empty-string argument reaches the task's doInBackground as its only
		// parameter.
		handleTask.execute("");
	}
	
	ProgressDialog progressDialog;
	
	/**
	 * The dialog is created lazily on first use and reused for later calls.
	 */
	final void showProgressDialog(){
		if(progressDialog==null){
			progressDialog = DialogFactory.createProgressDialog(getContext(), "");
		}
		progressDialog.show();
	}
}
