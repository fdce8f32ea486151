/*
 * Forwards each child tap in an ExpandableListView to the fragment's handleMenuChoice, passing the
 * group and child positions and the row id.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final MyNFragment fragment;

    ChildClickListener(MyNFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        fragment.handleMenuChoice(groupPosition, childPosition, id);
        // Returning false reports the click as not consumed, so the list still applies its own
        // default child-click handling.
        return false;
    }
}
