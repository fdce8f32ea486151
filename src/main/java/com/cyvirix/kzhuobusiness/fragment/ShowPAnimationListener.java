/*
 * Mirror of ShowOAnimationListener: when the watched animation ends, uploadPhotosLayout is shown
 * and started on the stored AnimationSet, and bankCardTipLayout is removed.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

final class ShowPAnimationListener implements Animation.AnimationListener {
    final MyNearFragment fragment;
    final AnimationSet animationSet;

    ShowPAnimationListener(MyNearFragment fragment, AnimationSet animationSet) {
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
        fragment.uploadPhotosLayout.setVisibility(View.VISIBLE);
        fragment.uploadPhotosLayout.startAnimation(animationSet);
        fragment.bankCardTipLayout.setVisibility(View.GONE);
    }

}
