/*
 * A task that moves slidingView down by its measured height and then invokes the callback; the
 * kind does not change what happens.
 */
package app.note.bottommenu;

import android.view.View;
import kotlin.jvm.functions.Function0;

public final class ViewSlideRunnable implements Runnable {
    public final int kind;
    public final View slidingView;
    public final Function0 callback;

    public ViewSlideRunnable(View view, View slidingView, Function0 callback, int kind) {
        this.kind = kind;
        this.slidingView = slidingView;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Shift the view down by its own height, then run the callback
        switch (this.kind) {
            case 0:
                // getMeasuredHeight returns 0 before the view is measured, so running this earlier
                // leaves the view where it is.
                this.slidingView.setTranslationY(this.slidingView.getMeasuredHeight());
                this.callback.invoke();
                return;
            default:
                this.slidingView.setTranslationY(this.slidingView.getMeasuredHeight());
                this.callback.invoke();
                return;
        }
    }
}
