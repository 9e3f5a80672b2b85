/*
 * Runs a text-taking action chosen by kind. Kinds 0 through 2 start transcription with the text,
 * and any other kind passes the text to the composer.
 */
package app.journal.text

import com.motorola.journal.note.text.TextNoteActivity

class TextNoteRunnable(
    private val activity: TextNoteActivity,
    private val text: String,
    private val kind: Int,
) : () -> Unit {

    fun execute() {
        when (kind) {
            0, 1, 2 -> {
                activity.startTranscription(text)
            }
            else -> activity.composer.m(text)
        }
    }

    override fun invoke() {
        execute()
    }
}
