package app.di.note

/**
 * The language chosen for transcription and summaries (settings "transcription_language"), with
 * its language code.
 */
enum class AccountSession(@JvmField val code: String) {
    ENGLISH("en"),
    PORTUGUESE("pt"),
    SPANISH("es");

    companion object {
        @JvmStatic
        fun fromCode(code: String?): AccountSession? = entries.firstOrNull { it.code == code }
    }
}
