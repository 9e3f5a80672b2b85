/*
 * Bottom-menu entry for OCR on the text note screen. It builds an OcrMenuItemAction bound to
 * itself and hands view creation and binding to it, while its own methods only switch enabled and
 * visible state.
 */
package app.journal.text;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.note.bottommenu.BottomMenuItemBase;
import app.note.bottommenu.ScanSourceItem;
import com.motorola.journal.note.text.TextNoteActivity;

public final class OcrMenuItem extends BottomMenuItemBase {

   public final OcrMenuItemAction action;

   public OcrMenuItem(TextNoteActivity textNoteActivity) {
      // The constructor arguments are resource ids and flags passed straight to the base item.
      super(textNoteActivity.bottomMenu, 2131231072, true, 1, 2131887002, true);
      this.action = new OcrMenuItemAction(textNoteActivity, this);
   }

   public final void setItemEnabled(boolean enabled) {
      setEnabled(enabled);
   }

   /** An OCR item stays hidden where text recognition is not supported. */
   public final void setSupported(boolean supported) {
      setVisible(supported);
   }

   @Override
   public final void attach(ScanSourceItem scanSourceItem) {
      // Only the base attach runs; unlike the style and text items, no focus is restored here.
      super.attach(scanSourceItem);
   }

   @Override
   public final View createView(Context context, FrameLayout frameLayout) {
      return this.action.createView(context, frameLayout);
   }

   @Override
   public final void bindView(View view) {
      // For a variant 0 action bindView does nothing, so the view stays as it was created.
      this.action.bindView(view);
   }
}
