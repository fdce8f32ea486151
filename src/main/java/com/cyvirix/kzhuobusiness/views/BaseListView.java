/*
 * Has only the Context constructor, so layouts cannot inflate it from XML.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.widget.ListView;

/** The plain list the loading pages show their rows in. */
public class BaseListView extends ListView {

	public BaseListView(Context context) {
		super(context);
	}
}
