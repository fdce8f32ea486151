package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Select-all broadcast receiver for MykzsubFragment3; a true "SelectAll" selects every row.
 */
class Mykzsub3SelectAllReceiver extends BroadcastReceiver {
	final MykzsubFragment3 this$0;

	Mykzsub3SelectAllReceiver(MykzsubFragment3 fragment) {
		this$0 = fragment;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		if (null != intent) {
			try {
				this$0.isAllSelected = intent.getBooleanExtra("SelectAll",
						false);
				if (this$0.isAllSelected) {
					this$0.selectAll();
				}

				// Read after the select-all step, so entering select mode follows the selection.
				this$0.isSelectMode = intent.getBooleanExtra("Edit", false);
				if (this$0.isSelectMode) {
					this$0.enterSelectMode();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
