/*
 * Scan-source adapter for OCR. It reuses the scan-source base but reports document and slide
 * scanning as off, and sends each chosen image to OcrActivity. The variant, set only by the
 * constructor, decides the host: variant 0 uses a TextNoteActivity and its activity result
 * launcher, and variant 1 uses an AudioRecordingController, its settingsLauncher and the activity
 * behind its context. startScan selects the menu item in the host's bottom menu.
 */
package app.journal.text;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.audio.AudioRecordingController;
import com.bumptech.glide.d_2;
import app.doodle.PenSizeMenuItem;
import common.CoroutineUtils;
import app.note.bottommenu.BottomMenuItemBase;
import app.note.bottommenu.ResendCallback;
import app.note.bottommenu.ScanSourceBase;
import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.photo.OcrActivity;
import com.motorola.journal.note.text.TextNoteActivity;

public final class OcrMenuItemAction extends ScanSourceBase {

   public final int variant;
   public final Object host;
   public final BottomMenuItemBase menuItem;

   public OcrMenuItemAction(AudioRecordingController audioRecordingController, BottomMenuItemBase penSizeMenuItem, DrawNoteActivity drawNoteActivity) {
      super(drawNoteActivity);
      this.variant = 1;
      this.host = audioRecordingController;
      this.menuItem = penSizeMenuItem;
   }

   public OcrMenuItemAction(TextNoteActivity textNoteActivity, OcrMenuItem ocrMenuItem) {
      super(textNoteActivity);
      this.variant = 0;
      this.host = textNoteActivity;
      this.menuItem = ocrMenuItem;
   }

   @Override
   public final boolean isDocScanEnabled() {
      // Both scan modes report as unavailable to the base class for this OCR source.
      return false;
   }

   @Override
   public final boolean isSlideScanEnabled() {
      return false;
   }

   @Override
   public final void startScan() {
      Object host = this.host;
      BottomMenuItemBase menuItem = this.menuItem;
      switch(this.variant) {
      case 0:
         ((TextNoteActivity) host).bottomMenu.onSelect((OcrMenuItem) menuItem, true);
         return;
      default:
         ((AudioRecordingController) host).getBottomMenu().onSelect((PenSizeMenuItem) menuItem, true);
         return;
      }
   }

   @Override
   public final void handleUri(Uri uri, ResendCallback scanSource) {
      Object host = this.host;
      switch(this.variant) {
      case 0: {
         TextNoteActivity activity = (TextNoteActivity) host;
         androidx.activity.result.ActivityResultLauncher launcher = activity.getActivityResultLauncher();
         Intent intent = new Intent(activity, OcrActivity.class);
         // The image uri travels as the intent data and the result returns through the activity's
         // launcher. The null second argument means no launch options.
         intent.setData(uri);
         launcher.launch(intent, null);
         return;
      }
      default: {
         AudioRecordingController controller = (AudioRecordingController) host;
         androidx.activity.result.ActivityResultLauncher launcher = controller.settingsLauncher;
         // The value from d_2.F on the controller's context is cast to DrawNoteActivity and serves
         // as the intent's source context; the cast throws for any other type.
         DrawNoteActivity activity = (DrawNoteActivity) d_2.F(controller.context);
         Intent intent = new Intent(activity, OcrActivity.class);
         intent.setData(uri);
         launcher.launch(intent, null);
         return;
      }
      }
   }

   @Override
   public final void bindView(View view) {
      // Only variant 1 attaches a composer; variant 0 leaves the view untouched.
      switch(this.variant) {
      case 1:
         CoroutineUtils.attachComposer(((AudioRecordingController) this.host).getEditComposer());
         return;
      default:
         return;
      }
   }
}
