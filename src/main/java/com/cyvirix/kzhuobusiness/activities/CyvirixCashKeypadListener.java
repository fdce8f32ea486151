/*
 * Drives the amount keypad on its activity: digit and point keys feed setCodeContent, the delete
 * keys remove one entry or clear everything, and two keys close the screen. The OK key checks in
 * order network availability, the loginStatus preference, the approveStatus preference, and then
 * the tel and moneyNum fields. keyboardPayNow is called only when every check passes; each failed
 * check shows a message instead.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class CyvirixCashKeypadListener implements View.OnClickListener {
    final CyvirixCashActivity activity;

    CyvirixCashKeypadListener(CyvirixCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_key_num_1:
                activity.setCodeContent("1");
                break;
            case R.id.money_key_num_2:
                activity.setCodeContent("2");
                break;
            case R.id.money_key_num_3:
                activity.setCodeContent("3");
                break;
            case R.id.money_key_num_4:
                activity.setCodeContent("4");
                break;
            case R.id.money_key_num_5:
                activity.setCodeContent("5");
                break;
            case R.id.money_key_num_6:
                activity.setCodeContent("6");
                break;
            case R.id.money_key_num_7:
                activity.setCodeContent("7");
                break;
            case R.id.money_key_num_8:
                activity.setCodeContent("8");
                break;
            case R.id.money_key_num_9:
                activity.setCodeContent("9");
                break;
            case R.id.money_key_num_diy:
                activity.close();
                break;
            case R.id.money_key_num_0:
                activity.setCodeContent("0");
                break;
            case R.id.money_key_num_point:
                // A point is added only when the phone field lacks focus and the amount has no
                // point yet, so 12 becomes "12." but a second point after 12.5 is dropped.
                if (!activity.tel.isFocused() && !activity.moneyNum.getText().toString().contains(".")) {
                    activity.setCodeContent(".");
                }
                break;
            case R.id.money_key_num_del_back:
                activity.delKeyNumContent();
                break;
            case R.id.money_key_num_del_clear:
                activity.clearKeyNumContent();
                break;
            case R.id.money_key_num_ok:
                // Each failed check ends with break, so the later checks and the payment never run
                // after the first failure.
                if (!CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    Toast.makeText(activity, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the exact value loginednew counts as logged in; any other value is refused.
                if (!"loginednew".equals(UserPrefs.getString(activity.getApplicationContext(), "loginStatus"))) {
                    CommonUtils.showToastMessage(activity, "请登录后使用");
                    break;
                }
                // Payment goes on only when approveStatus equals "2".
                if (!"2".equals(UserPrefs.getString(activity.getApplicationContext(), "approveStatus"))) {
                    Toast.makeText(activity.getApplicationContext(), "开店申请等待审核中", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Both fields must be non-blank after trimming; otherwise the empty-input message
                // is shown.
                if (!TextUtils.isEmpty(activity.tel.getText().toString().trim()) && !TextUtils.isEmpty(activity.moneyNum.getText().toString().trim())) {
                    // Length is counted on the raw, untrimmed text, and exactly 11 characters are
                    // required before payment starts.
                    if (activity.tel.getText().length() != 11) {
                        Toast.makeText(activity.getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.keyboardPayNow();
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "输入数据不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_back:
                activity.close();
                break;
        }
    }
}
