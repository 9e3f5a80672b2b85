/*
 * Handles a dialog button press for three kinds of target and ignores which button was pressed.
 * Kinds 0 and 1 request the notification permission through a launcher owned by a TextNoteActivity
 * or an AudioRecordingController. Any other kind closes a StylusElectricityReminderActivity. The
 * target is cast by kind, so the constructor's kind and target must agree or the click throws
 * ClassCastException.
 */
package app.journal.text;

import android.content.DialogInterface;

import app.ai.AiModelManager;
import app.audio.AudioRecordingController;
import app.di.util.AccountUtils;
import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.stylus.StylusElectricityReminderActivity;
import kotlin.reflect.KProperty;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                TextNoteActivity textNoteActivity = (TextNoteActivity) target;
                AiModelManager aiModelManager = TextNoteActivity.aiHelper;
                AccountUtils.checkParameter(textNoteActivity, "this$0");
                // imagePickerLauncher is launched with the notification permission name as its
                // input, so that launcher must accept a permission string; no launch options are
                // passed.
                textNoteActivity.imagePickerLauncher.launch("android.permission.POST_NOTIFICATIONS", null);
                break;
            case 1:
                AudioRecordingController audioRecordingController = (AudioRecordingController) target;
                KProperty[] kPropertyArr = AudioRecordingController.delegatedProperties;
                AccountUtils.checkParameter(audioRecordingController, "this$0");
                audioRecordingController.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS", null);
                break;
            default:
                StylusElectricityReminderActivity stylusElectricityReminderActivity = (StylusElectricityReminderActivity) target;
                int defaultCode = StylusElectricityReminderActivity.DEFAULT_CODE;
                AccountUtils.checkParameter(stylusElectricityReminderActivity, "this$0");
                // The dialog is dismissed first, then the activity finishes and its task is
                // removed from recents.
                dialogInterface.dismiss();
                stylusElectricityReminderActivity.finishAndRemoveTask();
                break;
        }
    }
}
