/*
 * Holds a prebuilt view as a title-less dialog's whole content and hands that view back through
 * getContentView.
 */
package com.cyvirix.kzhuobusiness.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** A dialog without a title around one content view (DialogFactory builds it). */
public class CommonDialog extends Dialog {
	private final View contentView;

	public CommonDialog(Context context, View contentView) {
		super(context);
		// This must come before setContentView, because the platform rejects window features that
		// are requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		this.contentView = contentView;
	}

	public View getContentView() {
		return contentView;
	}
}
