/*
 * Expands a BottomSheetDialog as soon as it is shown by looking up a frame inside the dialog and
 * setting the state of its BottomSheetBehavior. Both variant branches run the same steps, so the
 * variant value does not change behaviour.
 */
package app.journal.text;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

   public final int variant;

   public BottomSheetShowListener(int variant) {
      this.variant = variant;
   }

   @Override
   public final void onShow(DialogInterface dialogInterface) {
      switch(this.variant) {
      case 0: {
         FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(2131296580);
         // findViewById returns null when the dialog's layout has no such view, and then the sheet
         // keeps its default state.
         if(layout != null) {
            // 3: expanded state
            BottomSheetBehavior.from(layout).setState(3);
         }
         return;
      }
      default: {
         FrameLayout layout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(2131296580);
         if(layout != null) {
            // 3: expanded state
            BottomSheetBehavior.from(layout).setState(3);
         }
         return;
      }
      }
   }
}
