/*
 * Ignores its Long argument and reports the controller's pending audio as created.
 */
package app.note.audio

class PendingAudioSaver(private val model: AudioRecorderController) : (Long) -> Unit {
    override fun invoke(value: Long) {
        model.ui.onRecordingCreated(model.pendingSavedAudio)
    }
}
