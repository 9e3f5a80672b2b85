/*
 * Cancel listener that dismisses the bottom sheet it was built with; both variant branches do the
 * same thing.
 */
package app.journal.text;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class NoteCancelListener implements DialogInterface.OnCancelListener {

   public final int variant;
   public final BottomSheetDialog dialog;

   public NoteCancelListener(BottomSheetDialog actionDialog, int variant) {
      this.variant = variant;
      this.dialog = actionDialog;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      BottomSheetDialog dialog = this.dialog;
      switch(this.variant) {
      case 0:
         // The dialog dismissed is the one passed at construction, not the DialogInterface that
         // was cancelled.
         dialog.dismiss();
         return;
      default:
         dialog.dismiss();
         return;
      }
   }
}
