/*
 * Chains two animations: when the watched animation ends, bankCardTipLayout is shown and started
 * on the stored AnimationSet, and uploadPhotosLayout is removed from the layout.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

final class ShowOAnimationListener implements Animation.AnimationListener {
    final MyNearFragment fragment;
    final AnimationSet animationSet;

    ShowOAnimationListener(MyNearFragment fragment, AnimationSet animationSet) {
        this.fragment = fragment;
        this.animationSet = animationSet;
    }

    /**
     * Only the end of the animation triggers the swap; the start and repeat callbacks do nothing.
     */
    @Override
    public void onAnimationStart(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // The layout is made visible before startAnimation, so the set plays on a view that is
        // already shown.
        fragment.bankCardTipLayout.setVisibility(View.VISIBLE);
        fragment.bankCardTipLayout.startAnimation(animationSet);
        fragment.uploadPhotosLayout.setVisibility(View.GONE);

    }
}
