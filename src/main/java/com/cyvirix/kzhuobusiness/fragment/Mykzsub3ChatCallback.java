/*
 * Completion callback for an Easemob call on MykzsubFragment3: both outcomes reset the input mode
 * and dismiss the sending dialog if it is showing, and canSend records whether the last call
 * succeeded.
 */
package com.cyvirix.kzhuobusiness.fragment;

import com.easemob.EMCallBack;

class Mykzsub3ChatCallback implements EMCallBack {
	final MykzsubFragment3 fragment;

	Mykzsub3ChatCallback(MykzsubFragment3 myfollowuseDetailFragment) {
		fragment = myfollowuseDetailFragment;
	}

	@Override
	public void onSuccess() {
		fragment.setInputMode(0, null);

		fragment.canSend = true;

		if (fragment.sendingDialog != null && fragment.sendingDialog.isShowing()) {
			fragment.sendingDialog.dismiss();
		}
	}

	@Override
	public void onError(int arg0, String arg1) {
		fragment.canSend = false;
		fragment.setInputMode(0, null);
		if (fragment.sendingDialog != null && fragment.sendingDialog.isShowing()) {
			fragment.sendingDialog.dismiss();
		}
	}

	/**
	 * Progress reports are ignored; the dialog stays up until onSuccess or onError.
	 */
	@Override
	public void onProgress(int arg0, String arg1) {

	}

}
