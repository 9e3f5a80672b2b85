/*
 * Marks the clicked view selected and toggleView unselected. It then tells the panel whether
 * eraser mode applies, true only when mode is 0, passing the seek bar along.
 */
package app.doodle;

import android.view.View;
import android.widget.SeekBar;

public final class ModeClickListener implements View.OnClickListener {
    public final int mode;
    public final View toggleView;
    public final PenSizeMenuItem panel;
    public final SeekBar seekBar;

    public ModeClickListener(View toggleView, PenSizeMenuItem panel, SeekBar seekBar, int mode) {
        this.mode = mode;
        this.toggleView = toggleView;
        this.panel = panel;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        v.setSelected(true);
        toggleView.setSelected(false);
        panel.selectEraser(mode == 0, seekBar);
    }
}
