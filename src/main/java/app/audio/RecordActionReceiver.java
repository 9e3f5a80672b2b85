/*
 * Broadcast receiver for the audio recording controller, with two modes chosen by the type given
 * at construction. Type 0 handles notification actions: STOP_RECORD pauses recording when
 * transcription is on, and CONTINUE_RECORDING makes sure a NotificationCenter exists, extends the
 * recorder's limit, sets the foreground service's autoStop flag and cancels a notification. Any
 * other type reads a login status extra. The first time it matches the controller's
 * audioRecordMode while the signed-in preference is false, the receiver opens the recording menu
 * and stores the preference as true.
 */
package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.boot.AppPrefs;
import app.journal.util.LogTags;
import compat.NotificationCenter;
import app.recorder.AudioRecorder;
import androidx.lifecycle.E_2;

import com.motorola.journal.note.text.AudioRecordingForegroundService;

import kotlin.jvm.internal.Intrinsics;

public final class RecordActionReceiver extends BroadcastReceiver {
    /**
     * Picks the branch in onReceive: 0 handles notification actions, and any other value handles
     * login status.
     */
    public final int type;
    public final AudioRecordingController owner;

    public RecordActionReceiver(AudioRecordingController audioRecordingController, int i) {
        super();
        this.type = i;
        this.owner = audioRecordingController;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            default:
                Intrinsics.checkNotNullParameter(intent, "intent");
                // A missing extra gives null, which matches only if audioRecordMode is also null.
                String stringExtra = intent.getStringExtra("status");
                String callerTag = LogTags.callerTag();
                String message = E_2.concat("Login status = ", stringExtra);
                // Falls back to the literal "null" so Log.d never gets a null message.
                Log.d(callerTag, message != null ? message : "null");
                AudioRecordingController audioRecordingController = this.owner;
                // The preference check makes this happen once: after the flag is stored as true,
                // later matching broadcasts do nothing.
                if (Intrinsics.areEqual(stringExtra, audioRecordingController.audioRecordMode) && !AppPrefs.getBoolean("moto_account_signed_in", false)) {
                    audioRecordingController.showRecordingMenu();
                    AppPrefs.putBoolean("moto_account_signed_in", true);
                }
                return;
            case 0:
                AudioRecordingController audioRecordingController2 = this.owner;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                // When transcription is off, STOP_RECORD falls through to the CONTINUE_RECORDING
                // test, fails it and returns without doing anything.
                if (Intrinsics.areEqual(intent.getAction(), "STOP_RECORD") && audioRecordingController2.isTranscriptionEnabled) {
                    Log.d(LogTags.callerTag(), "StopRecord from Notification");
                    audioRecordingController2.pauseRecording();
                    return;
                } else if (Intrinsics.areEqual(intent.getAction(), "CONTINUE_RECORDING")) {
                    // Created lazily from the receiving context so the cancel call below has a
                    // manager.
                    if (audioRecordingController2.notificationManager == null) {
                        audioRecordingController2.notificationManager = new NotificationCenter(context);
                    }
                    // Both recorder steps are skipped when the recorder is null, but the
                    // notification is still cancelled.
                    AudioRecorder audioRecorder = audioRecordingController2.getAudioRecorder().recorder;
                    if (audioRecorder != null) {
                        // Extend the recording limit by one hour
                        audioRecorder.maxDurationMillis += 3600000L;
                    }
                    AudioRecorder audioRecorder2 = audioRecordingController2.getAudioRecorder().recorder;
                    if (audioRecorder2 != null) {
                        AudioRecordingForegroundService audioRecordingForegroundService = audioRecorder2.foregroundService;
                        // If a recorder exists but has no foreground service, this throws before
                        // the notification is cancelled.
                        Intrinsics.checkNotNull(audioRecordingForegroundService);
                        audioRecordingForegroundService.autoStop = true;
                    }
                    NotificationCenter notificationHelper = audioRecordingController2.notificationManager;
                    if (notificationHelper != null) {
                        notificationHelper.cancel(6);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationManager");
                        throw null;
                    }
                }
                return;
        }
    }
}
