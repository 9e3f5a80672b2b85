/*
 * Handles a confirm tap on an AlertDialog by closing the dialog and, when adjustCursor was set at
 * construction, stepping a stored index back by three and moving the composer's cursor there. The
 * owner is cast according to variant, so the object passed in must match the variant or the cast
 * throws ClassCastException.
 */
package app.journal.text;

import android.view.View;

import app.audio.AudioRecordingController;
import androidx.appcompat.app.AlertDialog;
import com.motorola.journal.note.text.TextNoteActivity;

/**
 * Confirm button for an AlertDialog. Variant 0 adjusts TextNoteActivity.insertIndex, and other
 * variants adjust AudioRecordingController.lineIndex.
 */
public final class AlertConfirmClickListener implements View.OnClickListener {

   public final int variant;
   public final AlertDialog dialog;
   public final boolean adjustCursor;
   public final Object owner;

   public AlertConfirmClickListener(AlertDialog alertDialog2, boolean adjustCursor, Object owner, int variant) {
      this.variant = variant;
      this.dialog = alertDialog2;
      this.adjustCursor = adjustCursor;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      boolean adjustCursor = this.adjustCursor;
      AlertDialog dialog = this.dialog;
      Object owner = this.owner;
      switch(this.variant) {
      case 0: {
         TextNoteActivity activity = (TextNoteActivity) owner;
         // The dialog is dismissed before the cursor moves, and it is dismissed even when
         // adjustCursor is false.
         dialog.dismiss();
         if(adjustCursor) {
            // The compound assignment stores the decremented value on the activity and also yields
            // it, so an insertIndex of 12 becomes 9 and the cursor goes to 9.
            int index = activity.insertIndex -= 3;
            activity.composer.setCursorPosition(index);
         }
         return;
      }
      default: {
         AudioRecordingController controller = (AudioRecordingController) owner;
         dialog.dismiss();
         if(adjustCursor) {
            // The field is decremented on the controller and then read back, so the stored index
            // and the cursor position agree.
            controller.lineIndex -= 3;
            controller.getEditComposer().setCursorPosition(controller.lineIndex);
         }
         return;
      }
      }
   }
}
