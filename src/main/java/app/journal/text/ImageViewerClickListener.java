/*
 * Click handler for the image viewer fragment's buttons. Every branch ends by closing the viewer,
 * and the default branch first inserts a delegated string property of the fragment into the text
 * editor.
 */
package app.journal.text;

import android.view.View;

import app.notes.util.NoteUtils;
import com.motorola.journal.note.text.TextNoteActivity;

public final class ImageViewerClickListener implements View.OnClickListener {

   public final int variant;
   public final TextNoteActivity.ImageViewerFragment fragment;

   public ImageViewerClickListener(TextNoteActivity.ImageViewerFragment fragment, int variant) {
      this.variant = variant;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      TextNoteActivity.ImageViewerFragment fragment = this.fragment;
      switch(this.variant) {
      case 0:
         fragment.closeImageViewer();
         return;
      case 1:
         fragment.closeImageViewer();
         return;
      default:
         // The first property delegate holds the text to insert. A null value skips the insert but
         // still closes the viewer. requireActivity throws if the fragment is detached, and the
         // cast assumes the host is a TextNoteActivity.
         String text = (String) NoteUtils.getDelegatedValue(fragment, TextNoteActivity.ImageViewerFragment.propertyDelegates[0]);
         if(text != null) {
            ((TextNoteActivity) fragment.requireActivity()).composer.insertText(text);
         }

         fragment.closeImageViewer();
         return;
      }
   }
}
