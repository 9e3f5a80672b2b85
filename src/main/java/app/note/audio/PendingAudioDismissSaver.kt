/*
 * Used as a callback on the finished recorder, it passes the controller's pending saved audio to
 * the UI's completion handler.
 */
package app.note.audio

import app.recorder.AudioRecorder

class PendingAudioDismissSaver(
    private val model: AudioRecorderController
) : (AudioRecorder) -> Unit {
    override fun invoke(recorder: AudioRecorder) {
        model.ui.run {
            recorder.elapsedMillis
            onRecordingCompleted(model.pendingSavedAudio)
        }
    }
}
