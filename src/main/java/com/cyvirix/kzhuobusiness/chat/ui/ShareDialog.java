/*
 * A dialog whose whole content is a single button. A tap does nothing until setShareListener is
 * called, and calling it again replaces the listener.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * The share panel of a chat video: one button, "share to a group", handled by the listener given.
 */
public class ShareDialog extends Dialog {

	private final Button groupButton;

	public ShareDialog(Context context) {
		super(context);
		setTitle("分享");
		groupButton = new Button(context);
		groupButton.setText("分享到群");
		setContentView(groupButton);
	}

	public void setShareListener(View.OnClickListener listener) {
		groupButton.setOnClickListener(listener);
	}
}
