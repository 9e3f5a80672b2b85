/*
 * Binder that holds the transcription service only through a weak reference, so a binder still
 * held by a client does not keep the service object from being garbage-collected.
 */
package app.journal.util;

import android.os.Binder;

import com.motorola.journal.util.TranscribeAndSummarizeService;

import java.lang.ref.WeakReference;

public final class ServiceBinder extends Binder {

    public final WeakReference serviceRef;

    public ServiceBinder(TranscribeAndSummarizeService transcribeAndSummarizeService) {
        this.serviceRef = new WeakReference(transcribeAndSummarizeService);
    }
}
