/*
 * Click handler for the style panel's bold, italic and underline buttons, chosen by variant 0, 1
 * or any other value. Each tap flips the matching flag on the StyleMenuItem, redraws the tapped
 * button from the new flag, and runs the matching composer command.
 */
package app.journal.text;

import android.view.View;

import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;

public final class StyleToggleClickListener implements View.OnClickListener {

   public final int variant;
   public final StyleMenuItem menuItem;
   public final TextNoteActivity activity;

   public StyleToggleClickListener(StyleMenuItem styleMenuItem, TextNoteActivity textNoteActivity, int variant) {
      this.variant = variant;
      this.menuItem = styleMenuItem;
      this.activity = textNoteActivity;
   }

   @Override
   public final void onClick(View view) {
      TextNoteActivity activity = this.activity;
      StyleMenuItem menuItem = this.menuItem;
      switch(this.variant) {
      case 0:
         // XOR with true flips the flag, so false becomes true. The flip is local and counts taps;
         // it is not read from the editor.
         menuItem.bold ^= true;
         StyleMenuItem.applyToggleBackground(view, menuItem.bold);
         // In Kotlin's default-argument convention, mask 6 marks the second and third parameters
         // as defaulted, so the two nulls are replaced by their defaults.
         EditTextComposer.runCommand$default(activity.composer, "setBold", null, null, 6);
         return;
      case 1:
         menuItem.italic ^= true;
         StyleMenuItem.applyToggleBackground(view, menuItem.italic);
         EditTextComposer.runCommand$default(activity.composer, "setItalic", null, null, 6);
         return;
      default:
         menuItem.underline ^= true;
         StyleMenuItem.applyToggleBackground(view, menuItem.underline);
         EditTextComposer.runCommand$default(activity.composer, "setUnderline", null, null, 6);
         return;
      }
   }
}
