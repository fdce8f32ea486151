package com.cyvirix.kzhuobusiness.fragment;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;

/**
 * Runs off the main thread: it sends the trimmed contact fields, then hands the result back
 * through the handler.
 */
class PhoneSetUpdateTask implements Runnable {
	final PhoneSetFragment this$0;

	PhoneSetUpdateTask(PhoneSetFragment phoneSetFragment) {
		this$0 = phoneSetFragment;
	}

	@Override
	public void run() {
		try {
			this$0.profileModel = ShopApi.saveFrontDeskTel(
					this$0.user.getEmail(), this$0.user.getName(), this$0.contactInput
							.getText().toString().trim(), this$0.areaCodeInput
							.getText().toString().trim(), this$0.telephoneInput
							.getText().toString().trim(), this$0.extInput
							.getText().toString().trim(), this$0.phoneInput
							.getText().toString().trim());
		} catch (Exception e) {
			// On failure an empty response is stored so the done task always has a non-null model
			// to read.
			this$0.profileModel = new ApiResponse2();
			e.printStackTrace();
		}

		// Posting to the handler moves the UI work onto the handler's thread.
		this$0.handler.post(new PhoneSetUpdateDoneTask(this));

	}
}
