/*
 * Eager singleton holding weak references to activities. Entries are only ever added, and one
 * whose activity was collected stays in the list as a reference to null.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities that registered themselves (weakly, so a closed one can go). */
public class AppManager {

	private static final AppManager instance = new AppManager();
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static AppManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}
}
