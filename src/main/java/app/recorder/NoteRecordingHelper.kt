/*
 * Passes the pay-attention state of the recorder's context on to the recording controllers that
 * activity holds. The state is reported as true only for a BaseNoteActivity that finishes on save.
 * Pausing or resuming applies to a TextNoteActivity's own recorder, or to every web view layer in
 * a MergedNotesActivity's layer group.
 */
package app.recorder

import app.audio.WebViewLayer
import app.di.note.BaseNoteActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.text.TextNoteActivity

class NoteRecordingHelper(@JvmField val audioRecorder: AudioRecorder) {

    /**
     * Any context other than a BaseNoteActivity reports false.
     */
    fun isPayAttentionEnabled(): Boolean {
        val context = audioRecorder.context
        var isPayAttentionEnabled = false

        if (context is BaseNoteActivity) {
            isPayAttentionEnabled = context.isFinishOnSave()
        }

        return isPayAttentionEnabled

    }

    /**
     * True pauses and false resumes. Contexts of neither activity type are left unchanged.
     */
    fun setRecordingPaused(isPayAttention: Boolean) {
        val activity = audioRecorder.context

        if (activity is TextNoteActivity) {
            val transcriptionController = activity.getAudioRecorder()
            if (isPayAttention) {
                transcriptionController.pauseRecording()
            } else {
                transcriptionController.resumeRecording()
            }
        } else if (activity is MergedNotesActivity) {
            val noteLayer = activity.getNoteView().getLayer()
            // The layer is cast without a check, so a note view whose layer is not a
            // NoteLayerGroup throws ClassCastException.
            for (extendedLayer in (noteLayer as NoteLayerGroup)
                .layers) {
                // Layers of type 15 are web view layers
                if (extendedLayer.layer is WebViewLayer) {
                    if (isPayAttention) {
                        (extendedLayer.layer as WebViewLayer)
                            .audioRecorder
                            .pauseRecording()

                    } else {
                        (extendedLayer.layer as WebViewLayer)
                            .audioRecorder
                            .resumeRecording()
                    }
                }
            }
        }
    }
}
