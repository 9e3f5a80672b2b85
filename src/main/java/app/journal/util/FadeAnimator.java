/*
 * Builds value animators for one view, each given a start listener and an update listener that
 * receive this object and a mode number. The 1-to-0 animator runs for 200 ms with deceleration.
 * Only the 0-to-1 animator is kept, in fadeInAnimator, and no duration or interpolator is set on
 * it here.
 */
package app.journal.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class FadeAnimator {

    public final View view;
    public final ValueAnimator fadeInAnimator;

    public FadeAnimator(View view) {
        this.view = view;
        ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOut.setDuration(200L);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.addListener(new FadeAnimatorListener(this, 0));
        fadeOut.addUpdateListener(new ScaleFadeListener(this, 0));
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeIn.addListener(new FadeAnimatorListener(this, 2));
        fadeIn.addUpdateListener(new ScaleFadeListener(this, 1));
        this.fadeInAnimator = fadeIn;
    }
}
