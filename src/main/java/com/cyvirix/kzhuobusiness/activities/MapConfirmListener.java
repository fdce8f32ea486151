/*
 * Confirm button for the map picker. It returns the chosen latitude, longitude and address to the
 * caller with result code 0, stores the address in UserPrefs and closes the screen.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class MapConfirmListener implements DialogInterface.OnClickListener {
    final MapActivity activity;

    MapConfirmListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent data = new Intent();
        data.putExtra("currLat", activity.currLat);
        data.putExtra("currLon", activity.currLon);
        if (activity.currLoc == null) {// 如果没有定位信息，则取之前保存的定位信息
            activity.currLoc = UserPrefs.getString(activity.getApplicationContext(), "currLoc");
        }
        data.putExtra("currLoc", activity.currLoc);
        // "fromWeb".equals is null-safe, so a missing toMap extra takes the else branch. Only
        // callers that are not the web page also start SaveCoordinatesTask, which receives the
        // coordinates as strings.
        if ("fromWeb".equals(activity.getIntent().getStringExtra("toMap"))) {
            activity.setResult(0, data);
        } else {
            activity.bindingTask = activity.new SaveCoordinatesTask();
            activity.bindingTask.execute(new String[]{String.valueOf(activity.currLat),
                    String.valueOf(activity.currLon)});
            activity.setResult(0, data);
        }
        // 保存所选的定位
        UserPrefs.putString(activity.getApplicationContext(), "currLoc",
                activity.currLoc);

        activity.close();
    }
}
