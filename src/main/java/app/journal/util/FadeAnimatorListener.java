/*
 * Animator listener that acts only when an animation starts, choosing by mode. Mode 1 makes the
 * fade animator's view clickable, and every other mode makes the view visible. Cancel, end and
 * repeat do nothing, so nothing here hides the view or disables clicks when an animation ends.
 */
package app.journal.util;

import android.animation.Animator;

public final class FadeAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final FadeAnimator fadeAnimator;

    public FadeAnimatorListener(FadeAnimator fadeAnimator, int mode) {
        this.mode = mode;
        this.fadeAnimator = fadeAnimator;
    }

    private final void showOnFadeIn() {
        // 0 is View.VISIBLE; showing the view at the start lets the fade be seen from its first
        // frame.
        this.fadeAnimator.view.setVisibility(0);
    }

    private final void enableClicks() {
        this.fadeAnimator.view.setClickable(true);
    }

    private final void showOnFadeOut() {
        this.fadeAnimator.view.setVisibility(0);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                showOnFadeOut();
                break;
            case 1:
                enableClicks();
                break;
            default:
                showOnFadeIn();
                break;
        }
    }
}
