/*
 * One-shot task whose kind decides the payload's type. The payload is a Function0 to invoke, a
 * DoodleEditorController or LocalDoodleLayer whose coroutine is launched in AppScope, or an
 * AlertDialog to dismiss.
 */
package task;

import app.actions.AppScope;
import app.doodle.DoodleEditorController;
import app.doodle.LoadNoteCoroutine;
import app.doodle.LocalDoodleLayer;
import app.doodle.SaveDoodleJob;
import kotlin.jvm.functions.Function0;
import androidx.appcompat.app.AlertDialog;

public final class PerformTask extends OnceTask {
    public final int kind;
    public final Object payload;

    public PerformTask(int type, Object obj) {
        this.kind = type;
        this.payload = obj;
    }

    // The kind selects how the payload is interpreted
    @Override
    public final void perform() {
        // A payload of the wrong type throws ClassCastException here. The started flag is already
        // set by then, so the task cannot run again.
        switch (kind) {
            case 0:
                ((Function0) payload).invoke();
                return;
            case 1:
                AppScope.launch(new LoadNoteCoroutine((DoodleEditorController) payload, null));
                return;
            case 2:
                AppScope.launch(new SaveDoodleJob((LocalDoodleLayer) payload, null));
                return;
            // Any kind other than 0, 1 or 2 is treated as a AlertDialog.
            default:
                ((AlertDialog) payload).dismiss();
                return;
        }
    }
}
