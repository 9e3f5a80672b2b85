/*
 * Nudges a seek bar by one step per click: which values 0, 2 and 4 move it down, while 1, 3 and
 * any other value move it up. SeekBar clamps progress to its range, so a click at either end
 * leaves it unchanged.
 */
package app.doodle;

import android.view.View;
import android.widget.SeekBar;

public final class StepClickListener implements View.OnClickListener {
    public final int which;
    public final SeekBar seekBar;

    public StepClickListener(SeekBar seekBar, int which) {
        this.which = which;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        switch (which) {
            case 0:
                seekBar.incrementProgressBy(-1);
                break;
            case 1:
                seekBar.incrementProgressBy(1);
                break;
            case 2:
                seekBar.incrementProgressBy(-1);
                break;
            case 3:
                seekBar.incrementProgressBy(1);
                break;
            case 4:
                this.seekBar.incrementProgressBy(-1);
                break;
            default:
                this.seekBar.incrementProgressBy(1);
                break;
        }
    }
}
