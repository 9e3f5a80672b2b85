package dispatch;

import app.note.background.ColourPickerDialog;
import app.note.background.Paper;
import app.note.background.PaperChangeListener;

import kotlin.jvm.functions.Function1;

/**
 * A small listener chosen by kind: 10 and 11 tell DrawNote.resize what to resize (a Point, or the
 * note's own doodle), 12 previews the paper picked in a ColourPickerDialog.
 */
public final class DispatchListener implements PaperChangeListener, palette.OnColorChangedListener {
    public final int kind;
    public final Object target;

    public DispatchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPaperChanged(Paper paper) {
        Function1 onPreview = ((ColourPickerDialog) this.target).onPreview;
        if (onPreview != null) {
            onPreview.invoke(paper);
        }
    }

    /** Kind 15: the colour picker's colour while picking, to its owner. */
    @Override
    public final void onColorChanged(int color) {
        kotlin.jvm.functions.Function1 callback = ((palette.ColorPickerOwner) this.target).onColorChanged;
        if (callback != null) {
            callback.invoke(color);
        }
    }
}
