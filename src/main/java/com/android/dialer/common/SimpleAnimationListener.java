/*
 * Adapter whose three callbacks do nothing, so an anonymous subclass given to
 * Animation.setAnimationListener overrides only the callback it needs, say onAnimationEnd.
 */
package com.android.dialer.common;

import android.view.animation.Animation;

/**
 * AnimationListener with empty callbacks, so a subclass overrides only the ones it needs.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
