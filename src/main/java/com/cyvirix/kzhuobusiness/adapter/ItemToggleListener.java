/*
 * Toggles a row's description on click using the adapter's single expanded flag, which all rows
 * share; the visibility is set from the flag's old value before the flag flips.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.view.View;

class ItemToggleListener implements View.OnClickListener {
	final ScoreListAdapter outer;
	final ScoreListAdapter.ShopScoreHolder holder;

	ItemToggleListener(ScoreListAdapter outer, ScoreListAdapter.ShopScoreHolder holder) {
		this.outer = outer;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (outer.expanded)
			holder.descView.setVisibility(View.VISIBLE);
		else
			holder.descView.setVisibility(View.GONE);

		outer.expanded = !outer.expanded;
	}
}
