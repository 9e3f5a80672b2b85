/*
 * Handles clicks on the buttons of a note activity's discard dialog, where an action code fixed at
 * construction picks the behavior. Action 0 dismisses the dialog and then discards and closes the
 * note. Any other code only dismisses the dialog, leaving the note as it was.
 */
package app.di.note;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final BaseNoteActivity owner;

    public DialogButtonClickListener(BaseNoteActivity baseNoteActivity, int action) {
        this.action = action;
        this.owner = baseNoteActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        BaseNoteActivity baseNoteActivity = this.owner;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(baseNoteActivity, "this$0");
                androidx.appcompat.app.AppCompatDialog discardDialog = baseNoteActivity.discardDialog;
                // checkNotNull throws if no discard dialog is held, so this listener must only be
                // attached while that dialog exists.
                Intrinsics.checkNotNull(discardDialog);
                discardDialog.dismiss();
                baseNoteActivity.discardAndClose();
                return;
            default:
                Intrinsics.checkNotNullParameter(baseNoteActivity, "this$0");
                androidx.appcompat.app.AppCompatDialog openDialog = baseNoteActivity.discardDialog;
                // The default branch reads the same discardDialog field as action 0, so it fails
                // in the same way when that field is null.
                Intrinsics.checkNotNull(openDialog);
                openDialog.dismiss();
                return;
        }
    }
}
