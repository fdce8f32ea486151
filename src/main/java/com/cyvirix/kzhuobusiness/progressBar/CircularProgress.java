/*
 * ProgressBar subclass with only the XML-inflation constructor, so it can be declared in layouts
 * but not built from code with a Context alone.
 */
package com.cyvirix.kzhuobusiness.progressBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The round spinner the member and comment screens show while they load. */
public class CircularProgress extends ProgressBar {

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
