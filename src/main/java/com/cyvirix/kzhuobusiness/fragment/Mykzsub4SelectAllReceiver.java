/*
 * Handles a broadcast on MykzsubFragment4: a true "SelectAll" calls deselectAll, then a true
 * "Edit" calls showEmptyState.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Mykzsub4SelectAllReceiver extends BroadcastReceiver {
	final MykzsubFragment4 fragment;

	Mykzsub4SelectAllReceiver(MykzsubFragment4 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			try {
				fragment.loadingMore = intent.getBooleanExtra("SelectAll", false);
				if (fragment.loadingMore) {
					fragment.deselectAll();
				}

				// showEmptyState runs on whatever state deselectAll left; a missing "Edit" extra
				// reads as false and clears allSelected.
				fragment.allSelected = intent.getBooleanExtra("Edit", false);
				if (fragment.allSelected) {
					fragment.showEmptyState();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
