/*
 * Posted task for a RulerView. A nonzero mode makes the view visible (0 is View.VISIBLE), while
 * mode 0 clears its pending flag.
 */
package app.ruler;

import com.motorola.journal.note.ruler.RulerView;

public final class RulerRunnable implements Runnable {
    public final int mode;
    public final RulerView view;

    public RulerRunnable(RulerView rulerView, int mode) {
        this.mode = mode;
        this.view = rulerView;
    }

    @Override
    public final void run() {
        if (this.mode != 0) {
            this.view.setVisibility(0);
            return;
        }
        float[] points = RulerView.pointBuffer;
        this.view.pending = false;
    }
}
