/*
 * Polling timer that ticks every 100 ms over an effectively unbounded span of Long.MAX_VALUE and
 * checks the recorder's elapsed time. Once that reaches maxDurationMillis while the recorder is
 * neither paused nor stopped, it invokes the recorder's onStatus callback. Separately, it reports
 * the elapsed time through onElapsed about every intervalMillis.
 */
package app.recorder;

import android.os.CountDownTimer;

import app.journal.util.JournalLog;

public final class MaxDurationTimer extends CountDownTimer {

    public final AudioRecorder recorder;

    public MaxDurationTimer(AudioRecorder audioRecorder) {
        super(Long.MAX_VALUE, 100L);
        recorder = audioRecorder;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        AudioRecorder audioRecorderState = recorder;
        long elapsedMillis = audioRecorderState.getElapsedMillis();
        // This runs on every tick while over the limit, so onStatus is called again on each tick
        // until the status becomes paused or stopped.
        if (elapsedMillis >= audioRecorderState.maxDurationMillis) {
            AudioStatus recordingStatus = AudioStatus.STATUS_PAUSED;
            if (audioRecorderState.getStatus() != recordingStatus && audioRecorderState.getStatus() != AudioStatus.STATUS_STOPPED) {
                JournalLog.logDebugWithTag("AudioRecorder", "stop due to reaching the max duration");
                audioRecorderState.onStatus.invoke(audioRecorderState);
            }
        }
        // A tick counts as an interval boundary when the remainder is at most 100 ms, the tick
        // period. With intervalMillis 1000, both 2000 and 2100 report, but 2150 does not.
        // intervalMillis must be non-zero.
        if (elapsedMillis % audioRecorderState.intervalMillis <= 100 && audioRecorderState.onElapsed != null) {
            audioRecorderState.onElapsed.invoke(Long.valueOf(elapsedMillis));
        }
    }
}
