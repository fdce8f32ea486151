/*
 * Builds a new SubMirrorView bubble for each danmu, adds it to the DanmuView, slides it across and
 * removes it when the slide ends. Since each call makes its own bubble, several can cross at once.
 */
package com.cyvirix.weibo.danmu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.cyvirix.weibo.bean.SubData;

/** A danmu bubble crosses the overlay from right to left in six seconds, then goes. */
public class DefaultDanmuAnimator implements DanmuAnimator {

	@Override
	public void setdataWithAnimator(final DanmuView view, SubData data) {
		final SubMirrorView bubble = new SubMirrorView(view.getContext());
		bubble.initMirrorWithSubData(data);
		view.addView(bubble, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// X moves from one parent width right of the bubble's start to one parent width left of
		// it, so the bubble enters and leaves fully; Y stays put.
		TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		move.setDuration(6000);
		// fillAfter holds the bubble at its end position, off screen, until it is removed.
		move.setFillAfter(true);
		move.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
			}

			public void onAnimationRepeat(Animation a) {
			}

			public void onAnimationEnd(Animation a) {
				// Removal is posted rather than done inside the end callback, so the parent is not
				// changed while it is still dispatching the animation.
				view.post(new Runnable() {
					public void run() {
						view.removeView(bubble);
					}
				});
			}
		});
		bubble.setVisibility(View.VISIBLE);
		bubble.startAnimation(move);
	}
}
