// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.livetranscription;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.livetranscription.callback.LiveTranscriptionCallback;
import com.motorola.aiservices.sdk.model.AiStatus;
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel.Words;

import java.nio.ByteBuffer;

/**
 * Transcribes a live stream of 16 kHz mono 16-bit PCM chunks into the offline model's Words: each
 * chunk that completes words brings them to onLiveTranscriptionResult, and the last chunk (more
 * false) brings the rest to onFinalLiveTranscriptionResult, on the main looper.
 */
public final class LiveTranscriptionModel {
    private static final int SAMPLE_RATE = 16000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LiveTranscriptionCallback callback;
    private Words words;

    public LiveTranscriptionModel(Context context) {
    }

    public AiStatus getStatus() {
        return AiStatus.Available.INSTANCE;
    }

    public void bindToService(LiveTranscriptionCallback callback, boolean autoBind, Integer autoBindFlags) {
        this.callback = callback;
        mainHandler.post(() -> callback.onBindResult(AIConnectionState.CONNECTED));
    }

    /** Tells the callback DISCONNECTED and forgets it; later answers are dropped. */
    public void unbindFromService() {
        LiveTranscriptionCallback old = callback;
        callback = null;
        if (old != null) {
            old.onBindResult(AIConnectionState.DISCONNECTED);
        }
    }

    public synchronized void applyLiveTranscription(ByteBuffer audio, boolean more) {
        if (words == null) {
            words = new Words(SAMPLE_RATE);
        }
        int heard = words.text().length();
        words.feed(audio);
        if (!more) {
            words.finish();
        }
        String added = words.text().substring(heard);
        String result = added.trim().isEmpty() ? null : added;
        if (more && result == null) {
            return;
        }
        if (!more) {
            words = null;
        }
        mainHandler.post(() -> {
            LiveTranscriptionCallback current = callback;
            if (current == null) {
                return;
            }
            if (more) {
                current.onLiveTranscriptionResult(result);
            } else {
                current.onFinalLiveTranscriptionResult(result);
            }
        });
    }
}
