/*
 * Most helpers forward to CommonUtils. checkLogin reads the same loginStatus value as
 * UserSession.isLoggedIn, and the code helpers turn a server error into either a toast or a
 * confirm dialog.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyvirix.kzhuobusiness.views.CommonDialog;
import com.cyvirix.kzhuobusiness.views.CommonDialogView;
import com.cyvirix.kzhuobusiness.views.DialogFactory;

/** Helpers of the group, weibo and group-chat screens: tasks, the login check, the keyboard, server codes. */
public class TaskUtils {

	public static void cancelTasks(boolean mayInterrupt, AsyncTask<?, ?, ?>... tasks) {
		CommonUtils.cancelTasks(mayInterrupt, tasks);
	}

	/** True when logged in; otherwise asks the user to log in first. */
	public static boolean checkLogin(Context context) {
		// Only the exact value "loginednew" counts as logged in. A missing key reads as an empty
		// string and fails the test.
		if ("loginednew".equals(UserPrefs.getString(context, "loginStatus")))
			return true;
		CommonUtils.showToastMessage(context, "请登录后使用");
		return false;
	}

	public static boolean isNetworkAvailable(Context context) {
		return CommonUtils.isNetworkAvailable(context);
	}

	public static void hideKeyboard(Activity activity) {
		CommonUtils.hideKeyboard(activity);
	}

	public static void showSoftKeyboard(Context context, EditText editText) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
	}

	/** The server's message for an error code as a toast. */
	public static void showCodeMessage(Context context, String code, String msg) {
		// A null or empty message falls back to a fixed text that carries the code; for example,
		// code 500 ends in "(500)".
		CommonUtils.showToastMessage(context, msg == null || msg.length() == 0 ? "系统繁忙，请稍后再试(" + code + ")" : msg);
	}

	/** A dialog with the server's message whose confirm button runs the listener. */
	public static void showCodeDialog(Context context, String code, String msg, final View.OnClickListener confirm) {
		// The dialog is final so the click listener can dismiss it before running confirm. confirm
		// must not be null, since it is called without a check.
		final CommonDialog dialog = DialogFactory.createCommonDialog(context, 0xff02);
		CommonDialogView view = (CommonDialogView) dialog.getContentView();
		view.setMessage(msg);
		view.setCertainListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				confirm.onClick(v);
			}
		}, "确定");
		view.setCancleListener(null, "取消");
		dialog.show();
	}
}
