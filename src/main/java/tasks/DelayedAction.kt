package tasks

import java.io.File

/** Writes a transcript's text file (kind 11) off the calling thread: path gets text. */
class DelayedAction(private val path: String, private val kind: Int, private val text: String?) : Runnable {
    override fun run() {
        File(path).writeText(text ?: "")
    }
}
