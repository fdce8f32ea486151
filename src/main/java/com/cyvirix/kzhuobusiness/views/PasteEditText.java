/*
 * An EditText that stores the Context given to each constructor. Its context-menu and text-change
 * overrides only call through to EditText, so it behaves as a plain EditText.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteEditText extends EditText {
	@SuppressWarnings("unused")
	private Context context;

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PasteEditText(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Paste and every other menu action get EditText's default handling.
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		return super.onTextContextMenuItem(id);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}
}
