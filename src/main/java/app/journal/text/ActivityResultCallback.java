/*
 * Receives activity results for the text note screen and routes each one by kind. Kind 0 handles a
 * text-recognition result, kind 1 a microphone permission answer, and any other kind treats the
 * result as a cue to start recording. One class serves several launchers, so kind must match the
 * launcher's contract: obj is cast to ActivityResult for 0 and to Boolean for 1. All work is
 * handed to methods on the captured activity.
 */
package app.journal.text;

import android.content.Intent;
import android.util.Log;

import app.actions.AppScope;
import app.ai.AiModelManager;
import app.di.util.AccountUtils;
import app.journal.util.LogTags;
import com.motorola.journal.note.text.TextNoteActivity;
import androidx.activity.result.ActivityResult;

public final class ActivityResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final int kind;
    public final TextNoteActivity activity;

    public ActivityResultCallback(TextNoteActivity textNoteActivity, int kind) {
        this.kind = kind;
        this.activity = textNoteActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int kind = this.kind;
        TextNoteActivity textNoteActivity = this.activity;
        switch (kind) {
            case 0:
                ActivityResult resultData = (ActivityResult) obj;
                AiModelManager aiModelManager = TextNoteActivity.aiHelper;
                AccountUtils.checkParameter(textNoteActivity, "this$0");
                AccountUtils.checkParameter(resultData, "it");
                Intent intent = resultData.getData();
                // The extra is read only when the result carries data; a missing Intent leaves
                // stringExtra null, which the check below treats the same as an empty result.
                String stringExtra = intent != null ? intent.getStringExtra("OCR_RESULT") : null;
                Log.d(LogTags.callerTag(), "Ocr: " + resultData.getResultCode() + ", " + stringExtra);
                // Text is inserted only for a result code of -1, the platform's OK code, with a
                // non-empty string; a cancelled or empty scan is logged above and then dropped.
                if (resultData.getResultCode() == -1 && stringExtra != null && stringExtra.length() != 0) {
                    textNoteActivity.launchOnLifecycle(new InsertHtmlLambda(textNoteActivity, stringExtra, null));
                    break;
                }
                break;
            case 1:
                boolean granted = ((Boolean) obj).booleanValue();
                AiModelManager aiModelManager2 = TextNoteActivity.aiHelper;
                AccountUtils.checkParameter(textNoteActivity, "this$0");
                // When granted, an audio note still needs the notification permission before
                // recording, so that step comes first; any other note starts recording at once.
                if (granted) {
                    if (textNoteActivity.isAudioNote) {
                        textNoteActivity.ensureNotificationPermission();
                        break;
                    } else {
                        textNoteActivity.startRecording();
                        break;
                    }
                } else if (textNoteActivity.isAudioNote) {
                    textNoteActivity.showPermissionSnackbar("android.permission.RECORD_AUDIO");
                    AppScope.launch(new PermissionDeniedExitCoroutine(textNoteActivity, null));
                    break;
                } else {
                    textNoteActivity.showPermissionSnackbar("android.permission.RECORD_AUDIO");
                    break;
                }
            // obj is not read here. Recording starts only for an audio note that has no audioPath
            // yet, so a note that already holds a recording is not restarted.
            default:
                AiModelManager aiModelManager3 = TextNoteActivity.aiHelper;
                AccountUtils.checkParameter(textNoteActivity, "this$0");
                if (textNoteActivity.isAudioNote && textNoteActivity.audioPath == null) {
                    textNoteActivity.startRecording();
                }
                break;
        }
    }
}
