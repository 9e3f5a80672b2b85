/*
 * Contract for a lifecycle-aware host that shows a note, giving access to its view, frame size,
 * layer, recorder and context, plus show, dismiss and clear actions.
 */
package com.motorola.journal.note;

import android.content.Context;
import android.view.View;

public interface NoteContainer extends androidx.lifecycle.LifecycleOwner {
    void dismiss2();

    View getAsView();

    void clear();

    int getFrameWidth();

    int getFrameHeight();

    NoteLayer getLayer();

    Context getRequireContext();

    void show();

    NoteRecordable getNoteRecorder();

    /** Redraws the container's view. */
    default void redraw() {
        getAsView().invalidate();
    }
}
