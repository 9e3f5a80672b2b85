package app.doodle;

import android.view.View;
import android.widget.SeekBar;

/**
 * Each click switches between the first and the second eraser. The clicked view and toggleView
 * behave as a pair where only one is selected.
 */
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
        // Mode 0 selects the first eraser with the delegate set to TRUE. Any other mode selects
        // the second eraser with FALSE.
        switch (mode) {
            case 0: {
                v.setSelected(true);
                toggleView.setSelected(false);
                PenSelectionState state = (PenSelectionState) panel.penState;
                state.selectionDelegate.setValue(Boolean.TRUE, PenSelectionState.delegatedProperties[0]);
                // currentEraser must be set before the listener runs and before the progress is
                // read. Otherwise the SeekBar would show the old eraser's size.
                BaseRenderer eraser = state.currentEraser = state.firstEraser;
                state.onEraserChanged.invoke(eraser);
                seekBar.setProgress(state.currentEraser.findSizeIndex());
                panel.updateEraserCircle();
                break;
            }
            default: {
                v.setSelected(true);
                toggleView.setSelected(false);
                PenSelectionState state = (PenSelectionState) panel.penState;
                state.selectionDelegate.setValue(Boolean.FALSE, PenSelectionState.delegatedProperties[0]);
                BaseRenderer eraser = state.currentEraser = state.secondEraser;
                state.onEraserChanged.invoke(eraser);
                seekBar.setProgress(state.currentEraser.findSizeIndex());
                panel.updateEraserCircle();
                break;
            }
        }
    }
}
