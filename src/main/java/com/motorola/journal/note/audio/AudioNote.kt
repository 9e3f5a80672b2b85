/*
 * Models an audio note as a list of recordings, each an Audio entry with a file path, a duration
 * in milliseconds, a creation time and a translation text. The companion keys name the JSON fields
 * that Audio.toJson writes and AudioLayerExtra reads back, and the @SerializedName annotations use
 * the same names for Gson.
 */
package com.motorola.journal.note.audio

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.google.gson.annotations.SerializedName
import com.motorola.journal.note.NoteContent
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject
import com.google.gson.annotations.Expose

class AudioNote : NoteContent() {

    companion object {
        /**
         * Milliseconds; any shorter duration is shown as one second.
         */
        const val MIN_DURATION = 1000L

        const val TRANSLATION = "translation"
        const val PATH = "path"
        const val DURATION = "duration"
        const val CREATE_TIME = "create_time"

        const val AUDIO_LIST = "audio_list"

        const val MODIFICATION_NO_MODIFY = 3
    }

    data class Audio(
        @Expose @SerializedName(PATH) val path: String =
            "Audio_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault(Locale.Category.FORMAT)).format(java.util.Date(System.currentTimeMillis()))}.wav",
        @Expose @SerializedName(DURATION) var duration: Int = 0,
        @Expose @SerializedName(CREATE_TIME) val createTime: Long = System.currentTimeMillis(),
        @Expose @SerializedName(TRANSLATION) var translation: String = "",
        var modification: Int = MODIFICATION_NO_MODIFY,
        var state: Int = MODIFICATION_NO_MODIFY
    ) {

        companion object {
            const val MODIFICATION_NO_MODIFY = 3
        }

        fun delete() {
            File(path).delete()
        }

        /**
         * Durations are in milliseconds and truncated to whole seconds, with anything under
         * MIN_DURATION raised to one second: 65500 becomes 65 and formats as 01:05, and 400
         * formats as 00:01.
         */
        val audioDurationFormat: String
            get() = DateUtils.formatElapsedTime(
                if (duration < MIN_DURATION) 1L
                else duration / 1000L
            )

        /**
         * Builds an ICU skeleton of month, day, year and hour, minute and second, picking the
         * 24-hour H or 12-hour h field from the user's setting; ICU then orders and punctuates the
         * fields for the default locale.
         */
        fun getAudioNameFormat(context: Context): String {
            val timeZone: TimeZone = TimeZone.getDefault()
            return android.icu.text.DateFormat.getInstanceForSkeleton(
                "${"MMddyyyy"}${if (DateFormat.is24HourFormat(context)) "Hmss" else "hmss"}",
                Locale.getDefault()
            ).format(Date(createTime))
        }

        fun getExists() =
            @Suppress("Deprecation")
            File(path).exists()

        @Throws(JSONException::class)
        fun toJson(): JSONObject {
            return JSONObject().apply {
                put(PATH, path)
                put(DURATION, duration)
                put(CREATE_TIME, createTime)
                put(TRANSLATION, translation)
            }

        }
    }

    @Expose
    @SerializedName("audios")
    val audios: MutableList<Audio> = mutableListOf()

    /**
     * The note counts as empty once it holds no recordings.
     */
    override fun isEmpty() = audios.isEmpty()
}
