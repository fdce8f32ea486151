/*
 * Stand-in for the SlidingMenu view library (a modified build): a FrameLayout that holds a menu view
 * behind the activity's content. attachToActivity moves the content into it; showMenu slides the
 * content aside (leaving the behind offset of it in view) and shows the menu, showContent slides it
 * back; a tap on the content while the menu shows closes the menu. No drag gestures or fading are
 * drawn: the mode and touch setters only keep their values, the fade setters do nothing.
 */
package com.SlidingMenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout behind, above;
	private boolean showing;
	private int mode, touchModeAbove, behindOffset;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) { this.mode = mode; }
	public void setTouchModeAbove(int touchMode) { touchModeAbove = touchMode; }
	public void setFadeEnabled(boolean enabled) {}
	public void setAboveFadeEnabled(boolean enabled) {}
	public void setFadeDegree(float degree) {}
	public void setAboveFadeDegree(float degree) {}
	public void setOnOpenedListener(OnOpenedListener l) { openedListener = l; }
	public void setOnClosedListener(OnClosedListener l) { closedListener = l; }

	/** The width of content that stays in view while the menu shows. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
		behind.requestLayout();
	}

	/** SLIDING_WINDOW takes the whole window's view (title included), SLIDING_CONTENT the content view only. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup host = slideStyle == SLIDING_CONTENT ? (ViewGroup) activity.findViewById(android.R.id.content)
				: (ViewGroup) activity.getWindow().getDecorView();
		while (host.getChildCount() > 0) {
			View child = host.getChildAt(0);
			host.removeViewAt(0);
			above.addView(child);
		}
		host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void showMenu() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		// The content jumps to its place at once, where the library's showMenu() animates the
		// slide.
		above.setTranslationX(width - behindOffset);
		behind.setVisibility(VISIBLE);
		if (!showing && openedListener != null) openedListener.onOpened();
		showing = true;
	}

	public void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(INVISIBLE);
		if (showing && closedListener != null) closedListener.onClosed();
		showing = false;
	}

	public void toggle() {
		if (showing) showContent();
		else showMenu();
	}

	public void toggle(boolean animate) {
		// The animate flag is ignored here; in the library it chooses whether the slide is
		// animated.
		toggle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (showing && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= above.getTranslationX()) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
