/*
 * Reacts to system recording-configuration changes by pausing or resuming the note recording as
 * the client is silenced or unsilenced. It first writes service.recordingActive from the configs.
 * On the pause path it tells the helper, sets recordingPaused and removes the pending tick. On the
 * resume path it tells the helper and reposts the tick only if it had been paused. Any exception
 * is logged and swallowed, so the callback does not throw back to the audio manager.
 */
package app.journal.text;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.util.Log;

import app.journal.util.LogTags;
import app.recorder.NoteRecordingHelper;
import com.motorola.journal.note.text.AudioRecordingForegroundService;

import java.lang.ref.Reference;
import java.util.List;

public final class AudioRecordingListener extends AudioManager.AudioRecordingCallback {

    public final AudioRecordingForegroundService service;

    public AudioRecordingListener(AudioRecordingForegroundService service) {
        this.service = service;
    }

    @Override
    public final void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        AudioRecordingForegroundService service = this.service;
        try {
            if (configs != null) {
                for (AudioRecordingConfiguration item : configs) {
                    Log.d(LogTags.callerTag(), "AudioRecordingFGS onRecordingConfigChanged: audioSource: " + item.getAudioSource() + " Silenced: " + item.isClientSilenced());
                    // Each config overwrites the flag, so with several configs only the last one's
                    // silenced state counts; a null list leaves the previous value in place.
                    service.recordingActive = item.isClientSilenced();
                }
            }
            super.onRecordingConfigChanged(configs);
            if (service.recordingActive) {
                Reference weakReference = service.callbackRef;
                if (weakReference != null) {
                    NoteRecordingHelper noteRecordingHelper = (NoteRecordingHelper) weakReference.get();
                    if (noteRecordingHelper != null) {
                        noteRecordingHelper.setRecordingPaused(true);
                    }
                }
                service.recordingPaused = true;
                // Removing the pending tick stops elapsed-time updates for as long as the client
                // stays silenced.
                service.mainHandler.removeCallbacks(service.tickRunnable);
                return;
            }
            Reference weakReference2 = service.callbackRef;
            if (weakReference2 != null) {
                NoteRecordingHelper noteRecordingHelper2 = (NoteRecordingHelper) weakReference2.get();
                if (noteRecordingHelper2 != null) {
                    noteRecordingHelper2.setRecordingPaused(false);
                }
            }
            // The tick is reposted only on a transition out of pause, so repeated unsilenced
            // callbacks do not queue duplicate ticks on mainHandler.
            if (service.recordingPaused) {
                service.recordingPaused = false;
                service.mainHandler.post(service.tickRunnable);
            }
        } catch (Exception e) {
            Log.d(LogTags.callerTag(), "AudioRecordingFGS Exception: " + e);
        }
    }
}
