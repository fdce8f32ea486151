/*
 * setValue stores the target, resets the current count to 0 and sends message 1 to a
 * MagicTextHandler bound to this view. The package-visible fields and doScroll are open to that
 * handler.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

/** A number that counts up from 0 to the value it is given. */
public class MagicTextView extends TextView {
	int mGalValue;
	int mCurValue;
	double rate = 1;
	boolean refreshing;
	final Random random = new Random();
	final MagicTextHandler mHandler = new MagicTextHandler(this);

	public MagicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(int value) {
		mGalValue = value;
		mCurValue = 0;
		mHandler.sendEmptyMessage(1);
	}

	void doScroll(int x, int y) {
		scrollTo(x, y);
	}
}
