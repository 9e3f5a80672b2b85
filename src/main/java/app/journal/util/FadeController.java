/*
 * Fades a scroll indicator's thumb in or out when visibility changes. setVisibleAnimated records
 * the new state and cancels any fade still running on the host. It then starts a 500 ms integer
 * animation from the thumb's current alpha to 255 or 0, and stores it on the host so the next
 * change can cancel it.
 */
package app.journal.util;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;

import anim.AnimatorUpdateLambda;
import app.note.scrollbar.ScrollIndicator;

public final class FadeController {
    public final ImageCallback host;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final androidx.activity.d_2 updateListener;
    public boolean visible = true;

    public FadeController(ImageCallback imageCallback) {
        this.host = imageCallback;
        this.updateListener = new androidx.activity.d_2(29, this);
    }

    public final void setVisibleAnimated(boolean visible) {
        // Repeated calls with the same value do nothing, so a running fade is not restarted.
        if (this.visible != visible) {
            this.visible = visible;
            // The host must be a ScrollIndicator; any other ImageCallback makes this cast throw.
            ScrollIndicator indicator = (ScrollIndicator) this.host;
            ValueAnimator valueAnimator = indicator.fadeAnimator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            boolean current = this.visible;
            // Starting from the current alpha lets a reversed fade carry on smoothly, e.g. from
            // 128 back up to 255 instead of jumping.
            ValueAnimator duration = ValueAnimator.ofInt(indicator.thumb.alpha, current ? 255 : 0).setDuration(500L);
            duration.addUpdateListener(new AnimatorUpdateLambda(2, indicator));
            duration.start();
            indicator.fadeAnimator = duration;
        }
    }
}
