/*
 * Collects a new cashier's phone number and an optional remark name, checks the number, and passes
 * both in a Bundle to EmpSuccessActivity, which creates the account. onCreate calls initViews
 * before initDatas. initDatas publishes the running screen in the static instance field so that
 * EmpSuccessActivity can finish it after a successful add.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;

public class EmpAddActivity extends CommonHeadActivity implements OnClickListener {

	/**
	 * Assigned in initDatas. EmpSuccessActivity calls finish() on it after the account is created,
	 * so the add screen leaves the back stack along with the confirmation screen.
	 */
	public static EmpAddActivity instance=null;
	
	private EditText emp_add_tel_no;
	
	private LinearLayout emp_btn_add_rectangle;
	private EditText emp_add_remark;
	
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The requestWindowFeature call just above only takes effect before the content view is
		// set, so these two steps cannot be swapped.
		setContentView(R.layout.activity_emp_add);

		initViews();
		initDatas();
	}

	private void initDatas() {

		setTitle("添加收银员");

		instance=this;
	}

	private void initViews() {
		emp_add_tel_no = (EditText) findViewById(R.id.emp_add_tel_no);
		emp_add_remark = (EditText) findViewById(R.id.emp_add_remark);
		emp_btn_add_rectangle = (LinearLayout) findViewById(R.id.emp_btn_add_rectangle);
		
		emp_btn_add_rectangle.setOnClickListener(this);
		
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	/**
	 * 按键监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emp_btn_add_rectangle:
			//判断是否输入手机号
			if(TextUtils.isEmpty(emp_add_tel_no.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				
			}else{
				// Only the trimmed length is checked. Any 11 characters pass, digits or not, while
				// "138 0013 8000" fails because trim keeps its inner spaces and leaves 13
				// characters.
				if(emp_add_tel_no.getText().toString().trim().length()!=11){
					Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
				}else{
					Bundle bundle=new Bundle();
					// The keys "empNum" and "empName" must match the keys EmpSuccessActivity reads
					// in its initDatas.
					bundle.putString("empNum", emp_add_tel_no.getText().toString().trim());
					// The remark is not trimmed and may be empty; it travels under "empName".
					bundle.putString("empName", emp_add_remark.getText().toString());
					gotoNextActivityWithBundle(this,bundle,EmpSuccessActivity.class);
				}
				
			}
			break;
			
		case R.id.btn_back:
			close();
			break;
		default:
			break;
		}

	}
}
