/*
 * Button handler that always closes its AlertDialog first and then leaves the note screen in one
 * of two ways, chosen by variant.
 */
package app.journal.text;

import android.view.View;

import app.di.note.AttentionRecordingState;
import androidx.appcompat.app.AlertDialog;
import com.motorola.journal.note.text.TextNoteActivity;

/**
 * Button handler for an AlertDialog. Variant 0 stops attention tracking and navigates back; any
 * other variant sends the task to the background.
 */
public final class DialogDismissClickListener implements View.OnClickListener {

   public final int variant;
   public final AlertDialog dialog;
   public final TextNoteActivity activity;

   public DialogDismissClickListener(AlertDialog alertDialog2, TextNoteActivity textNoteActivity, int variant) {
      this.variant = variant;
      this.dialog = alertDialog2;
      this.activity = textNoteActivity;
   }

   @Override
   public final void onClick(View view) {
      TextNoteActivity activity = this.activity;
      AlertDialog dialog = this.dialog;
      switch(this.variant) {
      case 0:
         dialog.dismiss();
         // Attention tracking is stopped before back navigation is triggered, so it is not left
         // running after the screen is left.
         AttentionRecordingState.INSTANCE.stopPayAttention();
         activity.handleBackNavigation();
         return;
      default:
         dialog.dismiss();
         // moveTaskToBack(true) sends the whole task to the background even when this activity is
         // not its root, and the activity is not finished.
         activity.moveTaskToBack(true);
         return;
      }
   }
}
