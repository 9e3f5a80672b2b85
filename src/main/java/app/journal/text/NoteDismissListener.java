/*
 * Reacts to a dialog closing on the text note screen. Variant 0 finishes the activity and removes
 * its task when two helper checks on the activity pass and it is not already finishing, then logs
 * a debug line. Any other variant clears the activity's stored account dialog.
 */
package app.journal.text;

import android.content.DialogInterface;
import android.util.Log;

import app.journal.util.LogTags;
import com.motorola.journal.note.text.TextNoteActivity;

public final class NoteDismissListener implements DialogInterface.OnDismissListener {

   public final int variant;
   public final TextNoteActivity activity;

   public NoteDismissListener(TextNoteActivity textNoteActivity, int variant) {
      this.variant = variant;
      this.activity = textNoteActivity;
   }

   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      TextNoteActivity activity = this.activity;
      switch(this.variant) {
      case 0:
         // The isFinishing check prevents a second finish when the dialog closes while the
         // activity is already shutting down.
         if(com.bumptech.glide.e_2.B(activity) && com.bumptech.glide.e_2.G(activity) && !activity.isFinishing()) {
            activity.finishAndRemoveTask();
            // The log repeats one of the checks so its value at dismissal is recorded.
            String tag = LogTags.callerTag();
            String message = "OnResume(): FlipOpenToContinue dismissListener flipClose?:"
                  + com.bumptech.glide.e_2.G(activity);
            String text;
            if(message == null || (text = message.toString()) == null) {
               text = "null";
            }

            Log.d(tag, text);
         }
         return;
      default:
         // After this the activity no longer holds a reference to the dismissed dialog.
         activity.setMotoAccountDialog(null);
         return;
      }
   }
}
