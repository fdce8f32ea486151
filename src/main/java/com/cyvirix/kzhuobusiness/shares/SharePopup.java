/*
 * Builds a full-width panel with one button per share target plus a cancel button, each tagged
 * with its SHARE_MEDIA or with null. A tap closes the panel. For a tagged button it also asks the
 * share service named "com.umeng.share" to post to that platform, with this popup as the listener.
 * onComplete then toasts success (分享成功) for status 200 and failure (分享失败) for anything else.
 */
package com.cyvirix.kzhuobusiness.shares;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The share panel: WeChat, WeChat moments or Sina Weibo post what the screen has set on the share
 * service ("com.umeng.share"); the result is shown as a toast.
 */
public class SharePopup extends PopupWindow implements View.OnClickListener, SocializeListeners.SnsPostListener {
	private final Activity activity;

	public SharePopup(Activity activity) {
		// The last argument makes the popup focusable, so it takes key events such as back.
		super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		LinearLayout panel = (LinearLayout) getContentView();
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(0xFFFFFFFF);
		String[] names = { "微信好友", "微信朋友圈", "新浪微博", "取消" };
		// Paired with names by index, so both arrays must keep the same length; the null for
		// cancel means onClick posts nothing.
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, null };
		for (int i = 0; i < names.length; i++) {
			Button button = new Button(activity);
			button.setText(names[i]);
			button.setTag(platforms[i]);
			button.setOnClickListener(this);
			panel.addView(button);
		}
	}

	public void onClick(View v) {
		dismiss();
		if (v.getTag() != null)
			UMServiceFactory.getUMSocialService("com.umeng.share").postShare(activity, (SHARE_MEDIA) v.getTag(), this);
	}

	public void onStart() {
	}

	public void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity) {
		Toast.makeText(activity, statusCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
	}
}
