/*
 * Applies a broadcast's "SelectAll" and "Edit" flags to MykzsubFragment3, calling selectAll and
 * then enterSelectMode for each flag that is true.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Mykzsub3SelectAllReceiver extends BroadcastReceiver {
	final MykzsubFragment3 fragment;

	Mykzsub3SelectAllReceiver(MykzsubFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		if (null != intent) {
			try {
				fragment.isAllSelected = intent.getBooleanExtra("SelectAll",
						false);
				if (fragment.isAllSelected) {
					fragment.selectAll();
				}

				// isSelectMode is written only after selectAll has run, so selectAll sees the
				// previous mode; a missing extra reads as false and clears it.
				fragment.isSelectMode = intent.getBooleanExtra("Edit", false);
				if (fragment.isSelectMode) {
					fragment.enterSelectMode();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
