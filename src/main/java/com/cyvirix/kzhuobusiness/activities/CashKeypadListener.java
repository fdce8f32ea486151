/*
 * Routes taps on the four-field code keypad to CashActivity. Digit keys pass their digit to
 * setCodeContent, the back key closes the screen, and the clear key calls clearVersionCode. OK
 * submits the code: every field must be non-blank, then the fields are joined in order from code_1
 * to code_4 and sent to a new PayTask together with the reservation id.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;

class CashKeypadListener implements View.OnClickListener {
    final CashActivity activity;

    CashKeypadListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // View ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.key_num_1:
                activity.setCodeContent("1");
                break;
            case R.id.key_num_2:
                activity.setCodeContent("2");
                break;
            case R.id.key_num_3:
                activity.setCodeContent("3");
                break;
            case R.id.key_num_4:
                activity.setCodeContent("4");
                break;
            case R.id.key_num_5:
                activity.setCodeContent("5");
                break;
            case R.id.key_num_6:
                activity.setCodeContent("6");
                break;
            case R.id.key_num_7:
                activity.setCodeContent("7");
                break;
            case R.id.key_num_8:
                activity.setCodeContent("8");
                break;
            case R.id.key_num_9:
                activity.setCodeContent("9");
                break;
            case R.id.key_num_0:
                activity.setCodeContent("0");
                break;
            case R.id.key_num_back:
                activity.close();
                break;
            case R.id.key_num_del_clear:
                activity.clearVersionCode();
                break;
            case R.id.key_num_ok:
                // Each field is trimmed before the check, so a field holding only spaces counts as
                // empty and blocks submission.
                if (TextUtils.isEmpty(activity.code_1.getText().toString().trim()) || TextUtils.isEmpty(activity.code_2.getText().toString().trim())
                        || TextUtils.isEmpty(activity.code_3.getText().toString().trim()) || TextUtils.isEmpty(activity.code_4.getText().toString().trim())) {
                    Toast.makeText(activity.getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // A new PayTask is built on every submit because an AsyncTask instance can
                    // execute only once; it replaces whatever activity.payTask held before.
                    activity.payTask = activity.new PayTask();
                    // Example: fields holding 1, 2, 3 and 4 give the task the parameters reserveId
                    // and "1234".
                    activity.payTask.execute(activity.reserveId, activity.code_1.getText().toString().trim() + activity.code_2.getText().toString().trim() + activity.code_3.getText().toString().trim() + activity.code_4.getText().toString().trim());
                }
                break;
        }
    }
}
