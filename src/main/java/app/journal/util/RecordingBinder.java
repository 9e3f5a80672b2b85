package app.journal.util;

import android.os.Binder;

import com.motorola.journal.note.text.AudioRecordingForegroundService;

import java.lang.ref.WeakReference;

public final class RecordingBinder extends Binder {
    /**
     * Held weakly so a binder kept by clients does not keep the service alive.
     */
    public final WeakReference serviceRef;

    public RecordingBinder(AudioRecordingForegroundService audioRecordingForegroundService) {
        g4.e_2.r(audioRecordingForegroundService, "ser");
        this.serviceRef = new WeakReference(audioRecordingForegroundService);
    }
}
