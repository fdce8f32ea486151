/*
 * Report screen where the user types a report, sees a running "n/140" count and taps done to run a
 * ReportTask with the text. getLanuchIntent puts reportId, msgId and reportCategory into the
 * intent, and initView reads them back. Back returns RESULT_CANCELED.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 举报界面
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {
	private EditText inputV;
	private TextView lengThV;

	String reportId, msgId, reportCategory;
	private int maxLength = 140;

	public static Intent getLanuchIntent(Context context, String reportId,
			String msgId, String reportCategory) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra("reportId", reportId);
		intent.putExtra("msgId", msgId);
		intent.putExtra("reportCategory", reportCategory);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		lengThV = (TextView) findViewById(R.id.report_inputLength);
		inputV = (EditText) findViewById(R.id.report_input);
		findViewById(R.id.report_back).setOnClickListener(this);
		findViewById(R.id.report_done).setOnClickListener(this);
		findViewById(R.id.report_clean).setOnClickListener(this);
		// Sets the counter to "0/140" before the watcher has seen any text.
		setInputLength(0);
		inputV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int length = s.length();
				setInputLength(length);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// These are null when the intent lacks the extras, for example when it was not built by
		// getLanuchIntent.
		reportId = getIntent().getStringExtra("reportId");
		msgId = getIntent().getStringExtra("msgId");
		reportCategory = getIntent().getStringExtra("reportCategory");
	}

	/**
	 * Only the label is capped; the text itself is not trimmed here. A 150-character input shows
	 * "140/140".
	 */
	final void setInputLength(int length) {
		if (length > maxLength) {
			length = maxLength;
		}
		lengThV.setText(length + "/" + maxLength);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.report_done:
			reportUser();
			break;
		case R.id.report_clean:
			inputV.setText("");
			break;
		}
	}

	private AsyncTask<String, Integer, ServerReturn<JSONObject>> resportTask;

	private void reportUser() {
		String reportContent = inputV.getText().toString();
		// Empty input shows a toast and starts no task.
		if (TextUtils.isEmpty(reportContent)) {
			Toast.makeText(ReportActivity.this, "请输入举报内容", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The field holds only the latest task. The earlier one, which is null on the first tap,
		// goes to cancelTasks before it is replaced, so repeated taps don't leave an older report
		// request tracked.
		CommonUtils.cancelTasks(true, resportTask);
		resportTask = new ReportTask(this, reportContent);
		resportTask.execute("");
	}
}
