/*
 * Handles clicks on a merged-notes dialog, with the dialog and activity bound at construction and
 * an action code choosing the branch. Action 0 dismisses the dialog, stops attention recording and
 * finishes the activity without prompting. Any other code dismisses the dialog and sends the task
 * to the background, leaving the activity alive.
 */
package app.di.note;

import android.view.View;

import com.motorola.journal.MergedNotesActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MergedNotesDialogClickListener implements View.OnClickListener {
    public final int action;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final MergedNotesActivity activity;

    public MergedNotesDialogClickListener(androidx.appcompat.app.AlertDialog dialog, MergedNotesActivity mergedNotesActivity, int action) {
        this.action = action;
        this.dialog = dialog;
        this.activity = mergedNotesActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        MergedNotesActivity mergedNotesActivity = this.activity;
        androidx.appcompat.app.AppCompatDialog dialog = this.dialog;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(mergedNotesActivity, "this$0");
                dialog.dismiss();
                // Recording is stopped before finishWithoutPrompt runs, so it is ended while the
                // activity still exists.
                AttentionRecordingState.INSTANCE.stopPayAttention();
                mergedNotesActivity.finishWithoutPrompt();
                return;
            default:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(mergedNotesActivity, "this$0");
                dialog.dismiss();
                // Passing true moves the whole task back even when this activity is not the root
                // of its task, and nothing is finished.
                mergedNotesActivity.moveTaskToBack(true);
                return;
        }
    }
}
