/*
 * Bottom-menu entry for the text note screen that hands view creation and binding to a
 * MediaMenuItemAction built around itself. On each bind it records whether the activity had
 * handled focus, and when attached with no other item, or with itself, it restores editor focus
 * only if that flag was set.
 */
package app.journal.text;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.note.bottommenu.BottomMenuItemBase;
import app.note.bottommenu.ScanSourceItem;
import com.motorola.journal.note.text.TextNoteActivity;

public final class TextMenuItem extends BottomMenuItemBase {

   /**
    * Copied from activity.focusHandled in bindView, and false until the first bind.
    */
   public boolean restoreFocus;
   public final TextNoteActivity activity;
   public final MediaMenuItemAction action;

   public TextMenuItem(TextNoteActivity textNoteActivity) {
      super(textNoteActivity.bottomMenu, 2131231074, 1, true, 32);
      this.activity = textNoteActivity;
      this.action = new MediaMenuItemAction(textNoteActivity, this);
   }

   public final void setItemEnabled(boolean enabled) {
      setEnabled(enabled);
   }

   @Override
   public final void attach(ScanSourceItem scanSourceItem) {
      super.attach(scanSourceItem);
      // A null or same-item argument means this item becomes current; attaching any other item
      // leaves focus alone.
      if(this.restoreFocus && (scanSourceItem == null || scanSourceItem == this)) {
         this.activity.composer.restoreFocus();
      }
   }

   @Override
   public final View createView(Context context, FrameLayout frameLayout) {
      return this.action.createView(context, frameLayout);
   }

   @Override
   public final void bindView(View view) {
      this.restoreFocus = this.activity.focusHandled;
      // The flag is captured before control passes to the action's bindView.
      this.action.bindView(view);
   }
}
