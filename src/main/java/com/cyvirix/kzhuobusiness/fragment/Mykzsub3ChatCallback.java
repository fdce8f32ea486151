package com.cyvirix.kzhuobusiness.fragment;

import com.easemob.EMCallBack;

/**
 * Chat-send callback: either outcome refreshes the chat and dismisses the sending dialog.
 */
class Mykzsub3ChatCallback implements EMCallBack {
	final MykzsubFragment3 this$0;

	Mykzsub3ChatCallback(MykzsubFragment3 myfollowuseDetailFragment) {
		this$0 = myfollowuseDetailFragment;
	}

	@Override
	public void onSuccess() {
		this$0.setInputMode(0, null);

		// Sending is allowed again only after a success; an error sets canSend to false.
		this$0.canSend = true;

		if (this$0.sendingDialog != null && this$0.sendingDialog.isShowing()) {
			this$0.sendingDialog.dismiss();
		}
	}

	@Override
	public void onError(int arg0, String arg1) {
		this$0.canSend = false;
		this$0.setInputMode(0, null);
		if (this$0.sendingDialog != null && this$0.sendingDialog.isShowing()) {
			this$0.sendingDialog.dismiss();
		}
	}

	@Override
	public void onProgress(int arg0, String arg1) {

	}

}
