/*
 * Responds to a broadcast on MykzsubFragment: a true "SelectAll" sets isLoading and calls
 * deselectAll, then a true "Edit" sets isSelectMode and calls enterEditMode.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MykzsubSelectAllReceiver extends BroadcastReceiver {
	final MykzsubFragment fragment;

	MykzsubSelectAllReceiver(MykzsubFragment myfollowuseDetailFragment) {
		fragment = myfollowuseDetailFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			try {
				fragment.isLoading = intent.getBooleanExtra("SelectAll", false);
				if (fragment.isLoading) {
					fragment.deselectAll();
				}

				// The two steps are independent, so one broadcast may trigger either, both or
				// neither; missing extras read as false and reset the field.
				fragment.isSelectMode = intent.getBooleanExtra("Edit", false);
				if (fragment.isSelectMode) {
					fragment.enterEditMode();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
