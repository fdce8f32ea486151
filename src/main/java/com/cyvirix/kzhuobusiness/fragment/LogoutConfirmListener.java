/*
 * Logout confirmation handler: it refuses to start a second logout while one runs; otherwise it
 * saves a logout status and launches a new LogoutTask for the shop account's email.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.utils.UserPrefs;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MyNFragment fragment;

    LogoutConfirmListener(MyNFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An AsyncTask instance runs only once, so a finished or missing task is replaced by a
        // fresh one below.
        if (fragment.logoutTask != null && fragment.logoutTask.getStatus() == AsyncTask.Status.RUNNING) {
            Toast.makeText(fragment.mActivity, "正在处理中,请稍后..", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The status is written first, so it stays set even if creating or running the
                // task throws.
                UserPrefs.putString(fragment.mActivity, "loginStatus", "logout");// 设置成logout状态
                fragment.logoutTask = fragment.new LogoutTask();
                fragment.logoutTask.execute(new String[]{fragment.shopAccount.getEmail()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
