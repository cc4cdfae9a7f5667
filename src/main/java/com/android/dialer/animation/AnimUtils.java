/*
 * Holds three shared cubic-Bezier interpolators built with PathInterpolatorCompat. The dialpad
 * slides out with the accelerating curve and slides in with the decelerating curve.
 */
package com.android.dialer.animation;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class AnimUtils {
  public static final Interpolator accelerateInterpolator =
      PathInterpolatorCompat.create(0.4f, 0.0f, 1.0f, 1.0f);
  public static final Interpolator decelerateInterpolator =
      PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f);
  public static final Interpolator standardInterpolator =
      PathInterpolatorCompat.create(0.4f, 0.0f, 0.2f, 1.0f);
}
