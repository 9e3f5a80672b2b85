/*
 * Binder that carries an audio recording foreground service. The service is held only weakly, so
 * the binder alone does not keep it from being collected, and anyone reading serviceRef must
 * handle a cleared reference.
 */
package app.journal.util;

import android.os.Binder;

import com.motorola.journal.note.text.AudioRecordingForegroundService;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingBinder extends Binder {
    public final WeakReference serviceRef;

    public RecordingBinder(AudioRecordingForegroundService audioRecordingForegroundService) {
        Intrinsics.checkNotNullParameter(audioRecordingForegroundService, "ser");
        this.serviceRef = new WeakReference(audioRecordingForegroundService);
    }
}
