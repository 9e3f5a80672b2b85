/*
 * Receives broadcasts for a TextNoteActivity in one of two modes chosen at construction. In mode
 * 0, STOP_RECORD stops recording, but only for an audio note. Also in mode 0, CONTINUE_RECORDING
 * raises the recorder's maximum duration by an hour, sets autoStop on its foreground service and
 * cancels notification 6. Any other action is ignored in mode 0. In the other mode, the receiver
 * logs the status extra and may start summarization once.
 */
package app.journal.text;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.motorola.journal.note.text.AudioRecordingForegroundService;
import com.motorola.journal.note.text.TextNoteActivity;

import app.journal.util.LogTags;
import app.boot.AppPrefs;
import app.recorder.AudioRecorder;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingBroadcastReceiver extends BroadcastReceiver {
    /**
     * Fixed for the receiver's lifetime; 0 selects the recording branch and every other value
     * selects the login branch.
     */
    public final int mode;
    public final TextNoteActivity activity;

    public RecordingBroadcastReceiver(TextNoteActivity textNoteActivity, int i) {
        this.mode = i;
        this.activity = textNoteActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TextNoteActivity textNoteActivity = this.activity;
        // Mode 0 handles the recording notification actions; any other mode handles login status.
        switch (this.mode) {
            case 0:
                // In mode 0 a null context or intent throws here; the other mode checks only the
                // intent.
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // STOP_RECORD on a note that is not an audio note falls through to the
                // CONTINUE_RECORDING test, which fails, so nothing happens.
                if (Intrinsics.areEqual(intent.getAction(), "STOP_RECORD") && textNoteActivity.isAudioNote) {
                    Log.d(LogTags.callerTag(), "StopRecord from Notification");
                    textNoteActivity.stopRecording();
                    return;
                } else if (Intrinsics.areEqual(intent.getAction(), "CONTINUE_RECORDING")) {
                    // notificationManager is created from the receiving context the first time
                    // this branch needs it and then reused.
                    if (textNoteActivity.notificationManager == null) {
                        textNoteActivity.notificationManager = NotificationManagerCompat.from(context);
                    }
                    AudioRecorder audioRecorder = textNoteActivity.getTranscriptionController().recorder;
                    if (audioRecorder != null) {
                        // 3600000 ms is one hour, so a limit of 1800000 becomes 5400000. Each
                        // CONTINUE_RECORDING broadcast adds another hour.
                        audioRecorder.maxDurationMillis += 3600000L;
                    }
                    AudioRecorder audioRecorder2 = textNoteActivity.getTranscriptionController().recorder;
                    if (audioRecorder2 != null) {
                        AudioRecordingForegroundService service = audioRecorder2.foregroundService;
                        // When a recorder exists but has no foreground service, this throws
                        // NullPointerException before the notification is cancelled.
                        Intrinsics.checkNotNull(service);
                        service.autoStop = true;
                    }
                    NotificationManagerCompat notificationHelper = textNoteActivity.notificationManager;
                    if (notificationHelper != null) {
                        // Notification 6 is cancelled only after the recorder has been updated.
                        notificationHelper.cancel(6);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                        throw null;
                    }
                } else {
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(intent, "intent");
                // A missing status extra gives null, which matches only if defaultTelsaZaType is
                // also null.
                String stringExtra = intent.getStringExtra("status");
                String callerTag = LogTags.callerTag();
                String message = "onReceive: Login status = " + stringExtra;
                Log.d(callerTag, message != null ? message : "null");
                // Summarization starts at most once: only when the status equals defaultTelsaZaType
                // and the signed-in flag is not yet set. The flag is written after starting, so
                // later broadcasts skip this.
                if (Intrinsics.areEqual(stringExtra, textNoteActivity.defaultTelsaZaType) && !AppPrefs.getBoolean("moto_account_signed_in", false)) {
                    textNoteActivity.startSummarization();
                    AppPrefs.putBoolean("moto_account_signed_in", true);
                    return;
                }
                return;
        }
    }
}
