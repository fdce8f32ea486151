/*
 * Opens the history detail screen when a list row is tapped, passing the row's position as a
 * string extra under "item".
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class BaOfAcHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final BaOfAcSeeHistoryActivity activity;

    BaOfAcHistoryItemClickListener(BaOfAcSeeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Duration 0 is the value of Toast.LENGTH_SHORT.
        Toast.makeText(activity, "点击了第" + position + "个item", 0).show();
        Intent intent3 = new Intent(activity,
                BaOfAcSeeHistoryDetailsActivity.class);
        Bundle bundle = new Bundle();
        // Position is zero-based and sent as text, so tapping the third row sends "2".
        bundle.putString("item", "" + position);
        intent3.putExtras(bundle);
        activity.startActivity(intent3);
    }
}
