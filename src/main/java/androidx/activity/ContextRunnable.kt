package androidx.activity

import com.motorola.journal.note.text.TextNoteActivity

/** R8 runnable of the text note (kind 25): the delayed stop of a recording once its stop button was hit. */
class ContextRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        (target as TextNoteActivity).stopRecording()
    }
}
