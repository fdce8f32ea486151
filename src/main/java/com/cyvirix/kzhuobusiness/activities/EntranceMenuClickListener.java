/*
 * Dispatches taps on the entrance menu grid by position, but only while the network is available.
 * Positions 0, 1, 3, 4 and 7 share a gate: the stored loginStatus must be "loginednew", and
 * approveStatus must not be "1". Positions 0 and 1 also require the account's company text to
 * contain 管理员. Positions 2, 5 and 6 open their screens without any gate. Positions outside 0 to 7
 * do nothing.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class EntranceMenuClickListener implements AdapterView.OnItemClickListener {
	final EntranceActivity activity;

	EntranceMenuClickListener(EntranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// With no network, every position gets the same toast and nothing opens.
		if (!CommonUtils.isNetworkAvailable(activity.getApplicationContext())) {
			Toast.makeText(activity, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
		} else {
			switch (arg2) {

			case 0:
				// The checks run in order: login, then pending approval, then the admin role. The
				// first check that fails decides the message shown.
				if (!("loginednew".equals(UserPrefs.getString(
						activity.getApplicationContext(), "loginStatus")))) {
					CommonUtils.showToastMessage(activity, "请登录后使用");
				} else if ("1".equals(UserPrefs.getString(
						activity.getApplicationContext(), "approveStatus"))) {
					Toast.makeText(activity.getApplicationContext(), "开店申请等待审核中",
							Toast.LENGTH_SHORT).show();
				} else if (activity.account.getCompany().contains("管理员")) {
					// The account's company text must be non-null here, because contains is called
					// on it directly.
					activity.gotoNextActivity(activity, ShopScoreActivity.class);
				} else {
					Toast.makeText(activity, "对不起，您没有管理权限",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 1:
				if (!("loginednew".equals(UserPrefs.getString(
						activity.getApplicationContext(), "loginStatus")))) {
					CommonUtils.showToastMessage(activity, "请登录后使用");
				} else if ("1".equals(UserPrefs.getString(
						activity.getApplicationContext(), "approveStatus"))) {
					Toast.makeText(activity.getApplicationContext(), "开店申请等待审核中",
							Toast.LENGTH_SHORT).show();
				} else if (activity.account.getCompany().contains("管理员")) {
					Bundle bundle = new Bundle();
					// FragmentActivity is reached from two items, which differ only in the
					// "fragment" extra: "1" here and "0" from position 3.
					bundle.putString("fragment", "1");
					activity.gotoNextActivityWithBundle(activity, bundle,
							FragmentActivity.class);
				} else {
					Toast.makeText(activity, "对不起，您没有管理权限",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 2:
				Intent intent2 = new Intent(activity, ShopMngActivity.class);
				intent2.putExtra("shopMng", "fromEntrance");
				// Started for result with request code 1, so the entrance screen's
				// onActivityResult receives the shop screen's result. The "shopMng" extra marks
				// the entrance as the caller.
				activity.startActivityForResult(intent2, 1);
				// overridePendingTransition applies to the transition just started, so it must
				// follow the start call.
				activity.overridePendingTransition(R.anim.righttoleft,
						R.anim.lefttoright);
				break;
			case 3:
				if (!("loginednew".equals(UserPrefs.getString(
						activity.getApplicationContext(), "loginStatus")))) {
					CommonUtils.showToastMessage(activity, "请登录后使用");
				} else if ("1".equals(UserPrefs.getString(
						activity.getApplicationContext(), "approveStatus"))) {
					Toast.makeText(activity.getApplicationContext(), "开店申请等待审核中",
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("fragment", "0");
					activity.gotoNextActivityWithBundle(activity, bundle,
							FragmentActivity.class);
				}

				break;
			case 4:
				if (!("loginednew".equals(UserPrefs.getString(
						activity.getApplicationContext(), "loginStatus")))) {
					CommonUtils.showToastMessage(activity, "请登录后使用");
				} else if ("1".equals(UserPrefs.getString(
						activity.getApplicationContext(), "approveStatus"))) {
					Toast.makeText(activity.getApplicationContext(), "开店申请等待审核中",
							Toast.LENGTH_SHORT).show();
				} else {
					activity.gotoNextActivity(activity, TwoCodeActivity.class);
				}
				break;
			case 5:
				Intent intent = new Intent(activity, UserHelpActivity.class);
				// 将webview控件显示的内容定义到Url里面
				Bundle bundle = new Bundle();
				// Type 1 and the help URL go to UserHelpActivity, which opens without any login
				// check.
				bundle.putInt("Type", 1);
				bundle.putString("url", "http://m.shophelp.example/businessHelp.php");
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;

			case 6:
				// Opens with no login or approval check.
				activity.gotoNextActivity(activity, SafeSetting.class);
				break;

			case 7:
				if (!("loginednew".equals(UserPrefs.getString(
						activity.getApplicationContext(), "loginStatus")))) {
					CommonUtils.showToastMessage(activity, "请登录后使用");
				} else if ("1".equals(UserPrefs.getString(
						activity.getApplicationContext(), "approveStatus"))) {
					Toast.makeText(activity.getApplicationContext(), "开店申请等待审核中",
							Toast.LENGTH_SHORT).show();
				} else {
					// Needs login and approval but, unlike positions 0 and 1, no admin role.
					activity.gotoNextActivity(activity, CommentActivity.class);
				}

				break;

			}
		}
	}
}
