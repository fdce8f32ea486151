/*
 * Cancel button for the map picker. Whether or not the list adapter exists, it sets result code 1
 * without any data and closes the map activity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.DialogInterface;

class MapCancelListener implements DialogInterface.OnClickListener {
    final MapActivity activity;

    MapCancelListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.adapter == null) {
            activity.setResult(1);
            activity.close();
        } else {
            activity.setResult(1);
            activity.close();
        }
    }
}
