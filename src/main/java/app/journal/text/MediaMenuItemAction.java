/*
 * Scan-source adapter that links a bottom-menu item to a host screen. The host is either a text
 * note activity (variant 0) or an audio recording controller inside a draw note activity (variant
 * 1), fixed by which constructor is used. startScan selects the item in the host's bottom menu,
 * handleUri inserts the returned image by launching a coroutine on the host, and bindView attaches
 * the host's composer. host and menuItem are loosely typed and cast in each branch, so the
 * constructors are what keep them matched to the variant.
 */
package app.journal.text;

import android.net.Uri;
import android.view.View;

import app.audio.AudioRecordingController;
import app.audio.DrawModeItem;
import app.audio.InsertImageContinuation;
import common.CoroutineUtils;
import app.note.bottommenu.BottomMenuItemBase;
import app.note.bottommenu.ResendCallback;
import app.note.bottommenu.ScanSourceBase;
import app.note.bottommenu.ScanSourceItem;
import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.text.TextNoteActivity;

public final class MediaMenuItemAction extends ScanSourceBase {

   public final int variant;
   public final Object host;
   public final BottomMenuItemBase menuItem;

   /**
    * For variant 1 the base class gets the draw activity, while host holds the controller.
    */
   public MediaMenuItemAction(AudioRecordingController audioRecordingController, DrawModeItem drawModeItem, DrawNoteActivity drawNoteActivity) {
      super(drawNoteActivity);
      this.variant = 1;
      this.host = audioRecordingController;
      this.menuItem = drawModeItem;
   }

   public MediaMenuItemAction(TextNoteActivity textNoteActivity, TextMenuItem textMenuItem) {
      super(textNoteActivity);
      this.variant = 0;
      this.host = textNoteActivity;
      this.menuItem = textMenuItem;
   }

   @Override
   public final void startScan() {
      Object host = this.host;
      BottomMenuItemBase menuItem = this.menuItem;
      switch(this.variant) {
      case 0:
         ((TextNoteActivity) host).bottomMenu.onSelect((TextMenuItem) menuItem, true);
         return;
      default:
         ((AudioRecordingController) host).getBottomMenu().onSelect((DrawModeItem) menuItem, true);
         return;
      }
   }

   @Override
   public final void attach(app.note.bottommenu.MenuItemListener scanSourceItem) {}

   @Override
   public final void handleUri(Uri uri, ResendCallback scanSource) {
      Object host = this.host;
      switch(this.variant) {
      case 0: {
         TextNoteActivity activity = (TextNoteActivity) host;
         // Insertion runs in a coroutine tied to the activity's lifecycle, so handleUri returns
         // before the image is added.
         activity.launchOnLifecycle(new InsertImageLambda(activity, uri, null));
         return;
      }
      default: {
         AudioRecordingController controller = (AudioRecordingController) host;
         // The controller launches on the main thread instead. Neither branch uses the scanSource
         // callback.
         controller.launchOnMain(new InsertImageContinuation(controller, uri, null));
         return;
      }
      }
   }

   @Override
   public final void bindView(View view) {
      Object host = this.host;
      switch(this.variant) {
      case 0:
         CoroutineUtils.attachComposer(((TextNoteActivity) host).composer);
         return;
      default:
         CoroutineUtils.attachComposer(((AudioRecordingController) host).getEditComposer());
         return;
      }
   }
}
