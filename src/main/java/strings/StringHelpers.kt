package strings

/** Names of a recording for the note: its file name, and its title without the extension. */
object StringHelpers {
    fun toAudioName(path: String): String = path.substringAfterLast("/")

    fun toAudioTitle(path: String): String = toAudioName(path).substringBeforeLast('.')
}
