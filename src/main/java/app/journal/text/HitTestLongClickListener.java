/*
 * Long-press handler for a WebView-based editor. It asks the WebView what lies under the press;
 * for image or unknown hits it passes the hit's extra string to the editor's longPressed and
 * consumes the event. Other hit types return false, so the WebView's own long-press handling goes
 * on. Variant 0 reaches the editor through a TextNoteActivity owner and any other variant through
 * an AudioRecordingController. The composer field supplies only the hit test, while longPressed
 * goes to the owner's composer.
 */
package app.journal.text;

import android.view.View;
import android.webkit.WebView;

import app.audio.AudioRecordingController;
import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditComposer;
import com.motorola.journal.note.text.composer.EditTextComposer;

public final class HitTestLongClickListener implements View.OnLongClickListener {

   public final int variant;
   public final EditTextComposer composer;
   public final Object owner;

   public HitTestLongClickListener(EditTextComposer editTextComposer, Object owner, int variant) {
      this.variant = variant;
      this.composer = editTextComposer;
      this.owner = owner;
   }

   @Override
   public final boolean onLongClick(View view) {
      boolean handled = true;
      Object owner = this.owner;
      // An EditTextComposer is assigned to a WebView variable, so getHitTestResult here is the
      // WebView's own.
      WebView webView = this.composer;
      switch(this.variant) {
      case 0: {
         TextNoteActivity activity = (TextNoteActivity) owner;
         WebView.HitTestResult hitTestResult = webView.getHitTestResult();
         int type = hitTestResult.getType();
         // only image hits and unknown hits are handled
         if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.UNKNOWN_TYPE) {
            handled = false;
         }
         if (handled) {
            // The hit's extra string goes to longPressed only for the two accepted types.
            activity.composer.longPressed(hitTestResult.getExtra());
         }
         return handled;
      }
      default: {
         // The cast to EditComposer throws if this listener's composer is not one.
         WebView editView = (EditComposer) webView;
         AudioRecordingController controller = (AudioRecordingController) owner;
         WebView.HitTestResult hitTestResult = editView.getHitTestResult();
         int type = hitTestResult.getType();
         // only image hits and unknown hits are handled
         if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.UNKNOWN_TYPE) {
            handled = false;
         }
         if (handled) {
            // getExtra may be null, for example on unknown hits, and is passed on unchanged.
            controller.getEditComposer().longPressed(hitTestResult.getExtra());
         }
         return handled;
      }
      }
   }
}
