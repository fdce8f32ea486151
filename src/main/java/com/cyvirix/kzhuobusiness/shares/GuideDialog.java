/*
 * Shows a full-screen dialog whose GuideControlView draws the guide's holes, with the current
 * step's picture centred on top. pictures maps each step order to its picture resource in
 * ascending order. Its first entry is always the picture on screen, and showNextGuide drops that
 * entry as GuideControlView moves to its next hole. Whether a kind of guide has been seen is kept
 * as a boolean in UserPrefs under "guided_" plus the enum name, which CommonUtils.resetGuide also
 * writes.
 */
package com.cyvirix.kzhuobusiness.shares;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvirix.guide.GuideControlView;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.TreeMap;

/**
 * The first-use guide: a dimmed full-screen dialog (GuideControlView) with a hole over each view
 * of the current step and the step's picture. Steps show in ascending order; a tap on a hole runs
 * the step's listener, which moves on (showNextGuide) or ends the guide (dismiss).
 */
public class GuideDialog extends Dialog {

	public enum GuideKind {
		ROB, ROB_MONEY
	}

	private final GuideControlView control;
	private final ImageView picture;
	/** The picture of each step, by order. */
	private final TreeMap<Integer, Integer> pictures = new TreeMap<Integer, Integer>();

	private GuideDialog(Activity activity) {
		super(activity, R.style.Dialog_FullScreen_transparent);
		FrameLayout root = new FrameLayout(activity);
		control = new GuideControlView(activity);
		root.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		picture = new ImageView(activity);
		// Added after control, so the picture is drawn above the dimmed layer.
		root.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);
	}

	/** True while the guide of this kind is still to be shown. */
	public static boolean shouldGuide(GuideKind kind) {
		// For ROB the key is "guided_ROB"; a kind never marked reads as false, so its guide is
		// due.
		return !UserPrefs.getBoolean(KzhuoshopApplication.getContext(), "guided_" + kind, false);
	}

	public static void markGuided(GuideKind kind) {
		UserPrefs.putBoolean(KzhuoshopApplication.getContext(), "guided_" + kind, true);
	}

	public static GuideDialog createFor(Activity activity) {
		return new GuideDialog(activity);
	}

	/** Adds the anchor to step order; the guide shows once the anchor is laid out. */
	public void addGuideByOrder(final View anchor, final int offsetY, final View.OnClickListener listener,
			final String message, final int pictureRes, final int order) {
		anchor.post(new Runnable() {
			public void run() {
				control.addGuideViewByOrder(anchor, offsetY, listener, message, order);
				// A repeated order keeps the first picture given for it.
				if (!pictures.containsKey(order)) pictures.put(order, pictureRes);
				showCurrent();
			}
		});
	}

	/** Shows this one hole now, in place of any other; a tap on it closes the guide and calls listener. */
	public void addGuide(final View anchor, final int offsetY, OnDismissListener listener, final String message,
			final int pictureRes, final int order) {
		// Any dismiss of this dialog from now on, whatever its cause, calls this listener.
		setOnDismissListener(listener);
		anchor.post(new Runnable() {
			public void run() {
				control.clearGuide();
				control.addGuideView(anchor, offsetY, new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				}, message);
				pictures.clear();
				pictures.put(order, pictureRes);
				showCurrent();
			}
		});
	}

	public void showNextGuide() {
		if (!control.hasNextGuide()) {
			dismiss();
			return;
		}
		control.showNext();
		// Each step in control needs its own order here, so that dropping the first picture leaves
		// the next step's picture first.
		pictures.pollFirstEntry();
		showCurrent();
	}

	private void showCurrent() {
		// firstEntry is null on an empty map, so this needs at least one picture left.
		picture.setImageResource(pictures.firstEntry().getValue());
		// A frame animation only plays after start is called.
		if (picture.getDrawable() instanceof AnimationDrawable) ((AnimationDrawable) picture.getDrawable()).start();
		control.invalidate();
		// Steps added one after another each reach this line, but show runs only the first time.
		if (!isShowing()) show();
	}
}
