/*
 * Adapts an Android Animator listener to a single no-argument callback, fired at one point in the
 * animation's life that is chosen by kind; start and repeat events are ignored.
 */
package app.note.bottommenu;

import android.animation.Animator;

import com.motorola.journal.note.NoteActionFunction;

import kotlin.jvm.functions.Function0;

public final class CallbackAnimatorListener implements Animator.AnimatorListener {
    // 0 runs the callback on cancel, any other kind runs it on end.
    public final int kind;
    public final Function0 callback;

    /**
     * The NoteActionFunction is kept as a Function0, so it is invoked with no argument and its
     * result is discarded.
     */
    public CallbackAnimatorListener(int i, NoteActionFunction noteActionFunction) {
        this.kind = i;
        this.callback = noteActionFunction;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 0:
                this.callback.invoke();
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                break;
            default:
                this.callback.invoke();
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
