package util

import android.text.format.DateUtils

/** Recording times as the editor page and the recording bar show them (mm:ss, h:mm:ss). */
object TimeFormat {
    @JvmStatic
    fun format(timeMs: Long): String = DateUtils.formatElapsedTime(timeMs / 1000L)

    @JvmStatic
    fun formatDuration(timeMs: Long): String = format(timeMs)
}
