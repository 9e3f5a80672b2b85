/*
 * Starts recording when a dialog is cancelled, choosing the target by kind. Kind 0 casts target to
 * TextNoteActivity and calls startRecording; every other kind casts it to AudioRecordingController
 * and calls startRecordingInternal. Cancelling therefore carries on into recording rather than
 * aborting it, and a target of the wrong type for its kind fails with ClassCastException.
 */
package app.journal.text;

import android.content.DialogInterface;

import app.ai.AiModelManager;
import app.audio.AudioRecordingController;
import app.di.util.AccountUtils;
import com.motorola.journal.note.text.TextNoteActivity;
import kotlin.reflect.KProperty;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public DialogCancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                TextNoteActivity textNoteActivity = (TextNoteActivity) target;
                AiModelManager aiModelManager = TextNoteActivity.aiHelper;
                AccountUtils.checkParameter(textNoteActivity, "this$0");
                textNoteActivity.startRecording();
                break;
            default:
                AudioRecordingController audioRecordingController = (AudioRecordingController) target;
                KProperty[] kPropertyArr = AudioRecordingController.delegatedProperties;
                AccountUtils.checkParameter(audioRecordingController, "this$0");
                audioRecordingController.startRecordingInternal();
                break;
        }
    }
}
