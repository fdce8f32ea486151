/*
 * Saves the front-desk contact and phone fields from PhoneSetFragment through ShopApi, then posts
 * PhoneSetUpdateDoneTask to the fragment's handler to show the outcome.
 */
package com.cyvirix.kzhuobusiness.fragment;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;

class PhoneSetUpdateTask implements Runnable {
	final PhoneSetFragment fragment;

	PhoneSetUpdateTask(PhoneSetFragment phoneSetFragment) {
		fragment = phoneSetFragment;
	}

	@Override
	public void run() {
		try {
			fragment.profileModel = ShopApi.saveFrontDeskTel(
					fragment.user.getEmail(), fragment.user.getName(), fragment.contactInput
							.getText().toString().trim(), fragment.areaCodeInput
							.getText().toString().trim(), fragment.telephoneInput
							.getText().toString().trim(), fragment.extInput
							.getText().toString().trim(), fragment.phoneInput
							.getText().toString().trim());
		} catch (Exception e) {
			// On any exception an empty ApiResponse2 replaces the reply, so the done task still
			// has a non-null profileModel to read.
			fragment.profileModel = new ApiResponse2();
			e.printStackTrace();
		}

		// Posting hands the result to the handler's thread, so the dialog, toast and finish calls
		// happen there rather than in this runnable.
		fragment.handler.post(new PhoneSetUpdateDoneTask(this));

	}
}
