/*
 * Stores a date picked in the dialog on the promotion screen, then redraws display 0 when isStart
 * is set, otherwise display 1.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PromotionDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PromotionActivity promotionActivity;
	PromotionDateSetListener(final PromotionActivity promotionActivity) {
		this.promotionActivity = promotionActivity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		promotionActivity.mYear = year;
		// monthOfYear is zero-based as DatePicker delivers it, e.g. March arrives as 2.
		promotionActivity.mMonth = monthOfYear;
		promotionActivity.mDay = dayOfMonth;
		if (promotionActivity.isStart) {
			promotionActivity.updateDateDisplay(0);
		} else {
			promotionActivity.updateDateDisplay(1);
		}
	}
}
