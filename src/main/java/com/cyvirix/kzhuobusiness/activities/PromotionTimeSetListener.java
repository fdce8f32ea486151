/*
 * Stores a picked hour and minute on the promotion screen, then refreshes display 0 when isStart
 * is set, otherwise display 1.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class PromotionTimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final PromotionActivity promotionActivity;

	PromotionTimeSetListener(final PromotionActivity promotionActivity) {
		this.promotionActivity = promotionActivity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// hourOfDay is on the 24-hour scale, 0 to 23.
		promotionActivity.mHour = hourOfDay;
		promotionActivity.mMinute = minute;
		if (promotionActivity.isStart) {
			promotionActivity.updateDateDisplay(0);
		} else {
			promotionActivity.updateDateDisplay(1);
		}
	}
};
