/*
 * Builds a 300 ms alpha animation whose start and end are both 0.6, so the view stays at that
 * opacity while it runs.
 */
package com.brivirex.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class AnimationFactory
{
  public static Animation createFadeAnimation() {
    Animation fade =
      new AlphaAnimation(0.6f, 0.6f);

    fade.setDuration(300);
    fade.setInterpolator(new AccelerateInterpolator());

    return fade;
  }
}
