/*
 * Queues bubble tips by id and shows at most one at a time. show registers a tip and hooks the
 * shared layout listener onto its anchor. Layout passes, dismiss clicks and popup dismissals all
 * lead to showNextVisible. When tips are enabled and none is current, it shows the lowest-id tip
 * whose anchor is on screen. dismissCurrent removes the current tip from the map, so each tip
 * appears once and the queue advances.
 */
package com.cyvirix.kzhuobusiness.newbietools;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class TipManager {
	public static int NO_ID = 0;
	public static int UNSET_ID = -1;
	/**
	 * This starts false, so nothing is shown until setEnabled(true), although show keeps
	 * registering tips meanwhile.
	 */
	private static boolean enabled = false;
	private static volatile BubbleTip currentTip = null;
	/**
	 * The TreeMap keeps tips in ascending id order, and that is the order showNextVisible tries
	 * them in.
	 */
	private static SortedMap<Integer, BubbleTip> tipsById = Collections
			.synchronizedSortedMap(new TreeMap<Integer, BubbleTip>());
	private static ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GlobalLayoutListener();
	private static PopupWindow.OnDismissListener dismissListener = new DismissListener();
	private static View.OnClickListener dismissClickListener = new DismissClickListener();
	private static View.OnClickListener noOpClickListener = new NoOpClickListener();

	static void dismissCurrent() {
		if (currentTip != null) {
			tipsById.remove(Integer.valueOf(currentTip.getTipId()));
			currentTip = null;
		}
	}

	public static synchronized BubbleTip show(int style, int tipId,
			View upToEdit, String text) {
		// Id 0 (NO_ID) means no tip, so nothing is registered and null is returned.
		if (tipId == NO_ID) {
			return null;
		}

		BubbleTip existing = tipsById.get(Integer.valueOf(tipId));
		if (existing != null) {
			// attach the existing tip to the new view
			if (!existing.getAnchorView().equals(upToEdit)) {
				upToEdit.getViewTreeObserver().addOnGlobalLayoutListener(
						globalLayoutListener);
				existing.setAnchorView(upToEdit);
			}
			// A tip already in the map is returned only when wasShown(false) is false; otherwise
			// the caller gets null.
			return existing.wasShown(false) ? null : existing;
		}

		// add it, be sure to listen for layouts
		upToEdit.getViewTreeObserver().addOnGlobalLayoutListener(
				globalLayoutListener);
		BubbleTip tip = new BubbleTip(style, tipId, upToEdit, text);

		// A tip reporting wasShown(false) is neither stored nor given listeners, although the
		// layout listener has already been added to its anchor.
		if (tip.wasShown(false))
			return null;

		// setup listeners
		tip.setBodyClickListener(noOpClickListener);
		tip.setDismissClickListener(dismissClickListener);
		tip.setOnDismissListener(dismissListener);

		tipsById.put(Integer.valueOf(tipId), tip);
		return tip;
	}

	public static void setEnabled(boolean enabled) {
		TipManager.enabled = enabled;
	}

	public static synchronized void showNextVisible() {
		if ((enabled) && (currentTip == null)) {
			// 遍历提示集合，找到第一个可见的提示
			Iterator<Map.Entry<Integer, BubbleTip>> itr = tipsById.entrySet()
					.iterator();
			BubbleTip nextTip;
			while (true) {
				if (!(itr.hasNext()))
					return;
				nextTip = (BubbleTip) itr.next().getValue();
				Rect visibleRect = new Rect();
				nextTip.getAnchorView().getRootView()
						.getHitRect(visibleRect);
				// An anchor counts as visible when isShown holds and getLocalVisibleRect finds
				// some part of it on screen. If no tip passes, the method returns and waits for
				// the next layout pass.
				if (nextTip.getAnchorView().isShown())
					if (nextTip.getAnchorView()
							.getLocalVisibleRect(
									visibleRect))
						break;
			}
			// A shown tip's anchor needs no more layout callbacks. API 16 renamed the removal
			// method, so older devices use the deprecated name.
			if (Build.VERSION.SDK_INT >= 16)
				nextTip.getAnchorView()
						.getViewTreeObserver()
						.removeOnGlobalLayoutListener(
								globalLayoutListener);
			else
				nextTip.getAnchorView()
						.getViewTreeObserver()
						.removeGlobalOnLayoutListener(
								globalLayoutListener);

			nextTip.show();
			// A non-null currentTip blocks further tips until dismissCurrent clears it.
			currentTip = nextTip;
		}
	}
}
