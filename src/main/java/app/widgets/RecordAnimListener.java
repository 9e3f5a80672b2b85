/*
 * Animator listener whose behaviour depends on kind, with subject and callback typed as Object and
 * cast for each kind. For kind 0, subject is a ValueAnimator and callback a RecordPanelView, and
 * only the end event acts. For any other kind, both are one-argument Kotlin functions: subject
 * runs with the animator on end, and callback runs on cancel. Start and repeat events are ignored.
 */
package app.widgets;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.KProperty;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.motorola.journal.note.audio.my.RecordPanelView;

import app.di.util.e_2;

public final class RecordAnimListener implements Animator.AnimatorListener {

    public final int kind;
    /**
     * Cast to ValueAnimator for kind 0 and to Function1 otherwise; an object of the wrong type
     * throws ClassCastException at the first event that uses it.
     */
    public final Object subject;
    public final Object callback;

    public RecordAnimListener(Object obj, int i, Object customAction) {
        this.kind = i;
        this.subject = obj;
        this.callback = customAction;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Kind 0 ignores cancellation, but a cancelled Animator still calls onAnimationEnd, so the
        // end branch runs anyway.
        switch (kind) {
            case 0:
                break;
            default:
                ((Function1) callback).invoke(animator);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0:
                ((ValueAnimator) subject).getAnimatedFraction();
                RecordPanelView panel = (RecordPanelView) callback;
                KProperty[] properties = RecordPanelView.propertyDelegates;
                panel.getClass();
                // Always fails: the vProgress property is reported as uninitialized
                e_2.e0("vProgress");
                throw null;
            default:
                ((Function1) subject).invoke(animator);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
