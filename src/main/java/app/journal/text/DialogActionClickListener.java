/*
 * Handles taps on a bottom sheet's two actions. Each launches a coroutine on the IO dispatcher in
 * a scope taken from the dialog, then closes the sheet. Variant 0 starts ShowRegistLoginCoroutine
 * and dismisses; any other variant starts HideRegistLoginCoroutine and cancels.
 */
package app.journal.text;

import android.view.View;

import app.actions.AppScope;
import app.di.util.AccountUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.motorola.journal.note.text.TextNoteActivity;
import kotlinx.coroutines.Dispatchers;

public final class DialogActionClickListener implements View.OnClickListener {

   public final int variant;
   public final BottomSheetDialog dialog;
   public final TextNoteActivity activity;

   public DialogActionClickListener(BottomSheetDialog actionDialog, TextNoteActivity textNoteActivity, int variant) {
      this.variant = variant;
      this.dialog = actionDialog;
      this.activity = textNoteActivity;
   }

   @Override
   public final void onClick(View view) {
      TextNoteActivity activity = this.activity;
      BottomSheetDialog dialog = this.dialog;
      switch(this.variant) {
      case 0:
         // The coroutine receives the activity, not the dialog, and is launched before the dialog
         // closes.
         AccountUtils.launch(AppScope.scopeOf(dialog), Dispatchers.getIO(), 0, new ShowRegistLoginCoroutine(activity, null), 2);
         dialog.dismiss();
         return;
      default:
         AccountUtils.launch(AppScope.scopeOf(dialog), Dispatchers.getIO(), 0, new HideRegistLoginCoroutine(activity, null), 2);
         // cancel() rather than dismiss() makes any OnCancelListener registered on the dialog run;
         // Android's cancel also dismisses the dialog.
         dialog.cancel();
         return;
      }
   }
}
