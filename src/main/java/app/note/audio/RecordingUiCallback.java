/*
 * Screen hooks for a recording: AudioRecorderController calls the started, paused, resumed and
 * stopped hooks after each state change, passing the note's audio.
 */
package app.note.audio;

import com.motorola.journal.note.audio.AudioNote;

public interface RecordingUiCallback {
    void onRecordingCompleted(AudioNote.Audio audio);
    void onRecordingCreated(AudioNote.Audio audio);
    void onRecordingPaused(AudioNote.Audio audio);
    void onRecordingResumed(AudioNote.Audio audio);
    void onRecordingStarted(AudioNote.Audio audio);
    void onRecordingStopped(AudioNote.Audio audio);
    void onElapsedTime(long ms);
    void onAudioData(byte[] data);
}
