/*
 * Bottom-menu style panel for the text note editor. It keeps the current bold, italic, underline,
 * font size and colour choice, builds the panel with listeners that change that state, and redraws
 * the controls from it on each bind. Toggle buttons go through StyleToggleClickListener, and the
 * seek bar and colour palette report through callbacks built with the activity and this item.
 * bindView reapplies all five values, so the panel shows the state kept here rather than whatever
 * the views held before.
 */
package app.journal.text;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.ai.BitmapUtils;
import app.audio.FontSize;
import common.CoroutineUtils;
import app.flow2.NoteEditCallback;
import app.flow2.ViewCallbackLambda;
import app.note.bottommenu.BottomMenuItemBase;
import app.note.bottommenu.ScanSourceItem;
import app.notes.widget.ColorInfo;
import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.widget.HorizontalColorPalette;

public final class StyleMenuItem extends BottomMenuItemBase {

   /**
    * These flags change only when the toggle listeners flip them; they are not read back from the
    * editor.
    */
   public boolean bold;
   public boolean italic;
   public boolean underline;
   public final TextNoteActivity activity;
   /**
    * Starts at NONE, and its ordinal is used directly as the seek bar position.
    */
   public FontSize fontSize = FontSize.NONE;
   /**
    * Colour index wrapped in a ColorInfo when binding; starts at 1.
    */
   public int paletteIndex = 1;

   public StyleMenuItem(TextNoteActivity textNoteActivity) {
      super(textNoteActivity.bottomMenu, 2131231078, 0, true, 32);
      this.activity = textNoteActivity;
   }

   /**
    * A selected toggle gets a highlight drawable, and an unselected one has its background removed
    * entirely.
    */
   public static void applyToggleBackground(View view, boolean selected) {
      if(selected) {
         view.setBackgroundResource(2131231023);
      } else {
         view.setBackground(null);
      }
   }

   /** Whether the style panel is the one the bottom menu shows. */
   public final boolean isExpanded() {
      return this.menu.isActive();
   }

   @Override
   public final void attach(ScanSourceItem scanSourceItem) {
      super.attach(scanSourceItem);
      // Editor focus is restored after every attach of this item, with no condition.
      this.activity.composer.restoreFocus();
   }

   @Override
   public final View createView(Context context, FrameLayout frameLayout) {
      View view = com.bumptech.glide.d_2.Q(context, 2131493083, frameLayout, false);
      TextNoteActivity activity = this.activity;
      view.findViewById(2131296412).setOnClickListener(new StyleToggleClickListener(this, activity, 0));
      view.findViewById(2131296776).setOnClickListener(new StyleToggleClickListener(this, activity, 1));
      view.findViewById(2131297386).setOnClickListener(new StyleToggleClickListener(this, activity, 2));
      SeekBar fontSizeBar = (SeekBar) view.findViewById(2131297181);
      // The maximum is two below the number of FontSize values, so with 6 values the slider spans
      // positions 0 to 4.
      fontSizeBar.setMax(FontSize.values().length - 2);
      fontSizeBar.setMin(0);
      com.bumptech.glide.d_2.i0(fontSizeBar, new ViewCallbackLambda(activity, 9, this));
      HorizontalColorPalette palette = (HorizontalColorPalette) view.findViewById(2131296519);
      // The palette stores recent colours under this text-specific key.
      palette.setRecentColorSpKey("text_recent_used_colors_key");
      boolean nightMode;
      // Masking uiMode with 0x30 isolates the night bits, and 32 is UI_MODE_NIGHT_YES, so the
      // palette follows the current configuration.
      if((activity.getResources().getConfiguration().uiMode & 0x30) == 32) {
         nightMode = true;
      } else {
         nightMode = false;
      }

      BitmapUtils.setNightMode(palette, nightMode);
      palette.setOnColorClickedListener(new NoteEditCallback(activity, 2, this));
      return view;
   }

   @Override
   public final void bindView(View view) {
      TextNoteActivity activity = this.activity;
      boolean focusHandled = activity.focusHandled;
      // The composer is attached before the controls are redrawn.
      CoroutineUtils.attachComposer(activity.composer);
      applyToggleBackground(view.findViewById(2131296412), this.bold);
      applyToggleBackground(view.findViewById(2131296776), this.italic);
      applyToggleBackground(view.findViewById(2131297386), this.underline);
      ((SeekBar) view.findViewById(2131297181)).setProgress(this.fontSize.ordinal());
      HorizontalColorPalette palette = (HorizontalColorPalette) view.findViewById(2131296519);
      // A new ColorInfo built from the stored index marks the selected palette entry.
      palette.setSelectedColor(new ColorInfo(this.paletteIndex, false));
   }
}
