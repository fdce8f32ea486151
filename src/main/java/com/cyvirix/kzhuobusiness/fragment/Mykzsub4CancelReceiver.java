package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cancel broadcast receiver for MykzsubFragment4, using the "cancal" and "Edit" keys.
 */
class Mykzsub4CancelReceiver extends BroadcastReceiver {
	final MykzsubFragment4 this$0;

	Mykzsub4CancelReceiver(MykzsubFragment4 mykzsubFragment4) {
		this$0 = mykzsubFragment4;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		if (null != intent) {
			try {
				boolean b = intent.getBooleanExtra("cancal", false);
				this$0.refreshing = b;
				this$0.allSelected = intent.getBooleanExtra("Edit", false);
				// The edit flag is stored before selectAll runs.
				if (this$0.refreshing) {
					this$0.selectAll();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
