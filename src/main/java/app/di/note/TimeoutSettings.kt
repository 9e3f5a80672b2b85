package app.di.note

/** How long the text note waits after the stop button for the last live transcription result. */
object TimeoutSettings {
    @JvmStatic
    fun timeoutSeconds(): Long = 2L
}
