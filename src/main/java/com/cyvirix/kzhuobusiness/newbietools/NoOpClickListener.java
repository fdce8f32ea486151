/*
 * Swallows clicks on a tip's body so that they trigger nothing.
 */
package com.cyvirix.kzhuobusiness.newbietools;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
