/*
 * Looks up the icon name as a drawable in the app's package at run time. An unknown name gives 0.
 */
package com.cyvirix.kzhuobusiness.chat.medal;

import android.content.Context;

/**
 * One medal of a user: its image (a drawable of the name in icon); small medals sit raised in
 * MedalGroupView.
 */
public class MedalInfo {

	public boolean isSmallMedal;
	public String icon;

	public int getDrawableRes(Context context) {
		return context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
	}
}
