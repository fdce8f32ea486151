package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cancel broadcast receiver for MykzsubFragment3; a true "cancal" leaves select mode.
 */
class Mykzsub3CancelReceiver extends BroadcastReceiver {
	final MykzsubFragment3 this$0;

	Mykzsub3CancelReceiver(MykzsubFragment3 mykzsubFragment3) {
		this$0 = mykzsubFragment3;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		if (null != intent) {
			try {
				boolean b = intent.getBooleanExtra("cancal", false);
				this$0.isLoading = b;
				// The edit flag is stored before exitSelectMode runs, so it sees the new value.
				this$0.isSelectMode = intent.getBooleanExtra("Edit", false);
				if (this$0.isLoading) {
					this$0.exitSelectMode();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
