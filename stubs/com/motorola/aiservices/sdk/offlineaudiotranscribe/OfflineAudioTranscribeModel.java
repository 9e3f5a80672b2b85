// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.offlineaudiotranscribe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.motorola.aiservices.controller.offlineaudiotranscribe.model.Language;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.model.AiStatus;
import com.motorola.aiservices.sdk.offlineaudiotranscribe.callback.OfflineAudioTranscribeCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import kotlin.Unit;

/**
 * Transcribes 16-bit PCM audio (a WAV file, raw PCM, or a stream of chunks) into {@link Words}.
 * Answers reach the bound callback on the main looper.
 */
public final class OfflineAudioTranscribeModel {
    private static final int STREAM_SAMPLE_RATE = 16000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OfflineAudioTranscribeCallback callback;
    private Words stream;

    public OfflineAudioTranscribeModel(Context context) {
    }

    public AiStatus getStatus() {
        return AiStatus.Available.INSTANCE;
    }

    /** The service version; from 1.7.0.1 on, the timestamps come as {"lang", "Transcription"}. */
    public String getVersion() {
        return "1.7.0.1";
    }

    public void bindToService(OfflineAudioTranscribeCallback callback, boolean autoBind, Integer autoBindFlags) {
        this.callback = callback;
        mainHandler.post(() -> callback.onBindResult(AIConnectionState.CONNECTED));
    }

    /** Tells the callback DISCONNECTED and forgets it; later answers are dropped. */
    public void unbindFromService() {
        OfflineAudioTranscribeCallback old = callback;
        callback = null;
        if (old != null) {
            old.onBindResult(AIConnectionState.DISCONNECTED);
        }
    }

    /** Transcribes the file; the timestamps JSON is sent only when asked for. */
    public void sendRecordingFile(File file, Language language, boolean timestamps) {
        Words words;
        try {
            words = read(file);
        } catch (IOException e) {
            post(c -> c.onOfflineAudioTranscribeError(new ErrorInfo(file + ": " + e.getMessage())));
            return;
        }
        words.finish();
        String transcript = words.text();
        String times = timestamps ? words.json(language) : null;
        post(c -> c.onOfflineAudioTranscribeResult(transcript, times));
    }

    public Object applyOfflineAudioTranscribe(File file, Language language, boolean timestamps) {
        sendRecordingFile(file, language, timestamps);
        return Unit.INSTANCE;
    }

    /** Takes the next chunk (16 kHz mono 16-bit PCM) of a stream; its last one brings the transcript. */
    public synchronized void sendRecordingStream(ByteBuffer chunk, Language language, boolean timestamps,
            boolean isRecording, boolean isFinished) {
        if (stream == null) {
            stream = new Words(STREAM_SAMPLE_RATE);
        }
        stream.feed(chunk);
        if (isFinished) {
            Words words = stream;
            stream = null;
            words.finish();
            String transcript = words.text();
            String times = timestamps ? words.json(language) : null;
            post(c -> c.onPartialTranscriptionUpdated(transcript, times, true, true));
        }
    }

    private void post(Consumer<OfflineAudioTranscribeCallback> answer) {
        mainHandler.post(() -> {
            OfflineAudioTranscribeCallback current = callback;
            if (current != null) {
                answer.accept(current);
            }
        });
    }

    /** A WAV file's first channel, read with the rate of its "fmt " chunk; any other file is raw 16 kHz PCM. */
    private static Words read(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] head = new byte[12];
            int headLength = in.read(head);
            String riff = new String(head, 0, Math.max(0, headLength), StandardCharsets.US_ASCII);
            if (!riff.startsWith("RIFF") || !riff.endsWith("WAVE")) {
                Words words = new Words(STREAM_SAMPLE_RATE);
                words.feed(ByteBuffer.wrap(head, 0, Math.max(0, headLength)));
                feed(in, words, 1);
                return words;
            }
            int channels = 1;
            int rate = STREAM_SAMPLE_RATE;
            byte[] id = new byte[4];
            while (true) {
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                String name = new String(id, StandardCharsets.US_ASCII);
                if (name.equals("data")) {
                    Words words = new Words(rate);
                    feed(in, words, channels);
                    return words;
                }
                if (name.equals("fmt ") && size >= 8) {
                    in.readShort();
                    int fmtChannels = Short.reverseBytes(in.readShort());
                    int fmtRate = Integer.reverseBytes(in.readInt());
                    channels = fmtChannels >= 1 && fmtChannels <= 8 ? fmtChannels : 1;
                    rate = fmtRate >= 4000 && fmtRate <= 192000 ? fmtRate : STREAM_SAMPLE_RATE;
                    size -= 8;
                }
                in.skipBytes(size);
            }
        }
    }

    private static void feed(DataInputStream in, Words words, int channels) throws IOException {
        try {
            for (long i = 0; ; i++) {
                short sample = Short.reverseBytes(in.readShort());
                if (i % channels == 0) {
                    words.feed(sample);
                }
            }
        } catch (EOFException end) {
            // all samples read
        }
    }

    /**
     * Words heard in 16-bit PCM: one per voiced stretch (20 ms frames whose mean level is at least
     * 500), named by its pitch from the zero crossings, e.g. "440hz"; a pause of half a second or
     * more, and the end, close the sentence with ".".
     */
    public static final class Words {
        private static final int LOUD = 500;
        private static final int JOIN_FRAMES = 5;
        private static final int PAUSE_FRAMES = 25;
        private static final int MIN_FRAMES = 3;

        private final int rate;
        private final int frameLength;
        private final StringBuilder text = new StringBuilder();
        private final JSONArray times = new JSONArray();
        private long frame;
        private int filled;
        private long level;
        private int crossings;
        private short previous;
        private long start = -1;
        private long end;
        private long voicedFrames;
        private long voicedCrossings;

        public Words(int rate) {
            this.rate = rate;
            this.frameLength = Math.max(1, rate / 50);
        }

        public void feed(ByteBuffer pcm) {
            ByteBuffer samples = pcm.duplicate().order(ByteOrder.LITTLE_ENDIAN);
            while (samples.remaining() >= 2) {
                feed(samples.getShort());
            }
        }

        public void feed(short sample) {
            level += Math.abs(sample);
            if ((sample < 0) != (previous < 0)) {
                crossings++;
            }
            previous = sample;
            if (++filled < frameLength) {
                return;
            }
            if (level / frameLength >= LOUD) {
                if (start >= 0 && frame - end > JOIN_FRAMES) {
                    close(false);
                }
                if (start < 0) {
                    start = frame;
                }
                end = frame;
                voicedFrames++;
                voicedCrossings += crossings;
            } else if (start >= 0 && frame - end >= PAUSE_FRAMES) {
                close(true);
            }
            frame++;
            filled = 0;
            level = 0;
            crossings = 0;
        }

        /** Closes the stretch still open and the last sentence. */
        public void finish() {
            close(true);
        }

        public String text() {
            return text.toString();
        }

        /** {"lang": language code, "Transcription": [{"w": word, "t": start in seconds}, ...]}. */
        public String json(Language language) {
            try {
                return new JSONObject()
                        .put("lang", language == null ? null : language.getCode())
                        .put("Transcription", times)
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void close(boolean sentenceEnd) {
            if (start >= 0 && voicedFrames >= MIN_FRAMES) {
                double seconds = voicedFrames * (double) frameLength / rate;
                long hertz = Math.round(voicedCrossings / (2 * seconds) / 10) * 10;
                add(hertz + "hz", start);
            }
            if (sentenceEnd && text.length() > 0 && text.charAt(text.length() - 1) != '.') {
                add(".", start >= 0 ? end + 1 : frame);
            }
            start = -1;
            voicedFrames = 0;
            voicedCrossings = 0;
        }

        private void add(String word, long atFrame) {
            if (!word.equals(".") && text.length() > 0) {
                text.append(' ');
            }
            text.append(word);
            try {
                times.put(new JSONObject()
                        .put("w", word)
                        .put("t", Math.round(atFrame * frameLength * 100.0 / rate) / 100.0));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
