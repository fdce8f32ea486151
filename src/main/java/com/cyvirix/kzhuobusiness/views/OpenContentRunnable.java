/*
 * Runnable that opens content from a web-view dialog according to its type. Type 1 opens the
 * address through CommonUtils.openUrl. Types 2, 3 and 4 open a large, small or normal web-view
 * dialog in the full-screen style.
 */
package com.cyvirix.kzhuobusiness.views;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class OpenContentRunnable implements Runnable {

	final boolean autoDismiss;
	final BaseWebViewDialog dialog;
	final String content;
	final int type;

	OpenContentRunnable(BaseWebViewDialog paramBaseWebViewDialog,
			String paramString, int paramInt, boolean paramBoolean) {
		dialog = paramBaseWebViewDialog;
		content = paramString;
		type = paramInt;
		autoDismiss = paramBoolean;
	}

	public void run() {
		try {

			// Null or empty content does nothing at all, not even the auto-dismiss.
			if (content != null && content.length() > 0) {
				switch (type) {
				case 1:
					CommonUtils.openUrl(dialog.context, content);
					break;
				case 2:

					new LargeWebViewDialog(content, dialog.context, R.style.Dialog_Fullscreen).show();
					break;
				case 3:
					new SmallWebViewDialog(content, dialog.context, R.style.Dialog_Fullscreen).show();
					break;
				case 4:
					new NormalWebViewDialog(content, dialog.context, R.style.Dialog_Fullscreen).show();
					break;
				}

				// Runs after the switch, so a type outside 1 to 4 opens nothing but still
				// dismisses the dialog when autoDismiss is set.
				if (autoDismiss) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
