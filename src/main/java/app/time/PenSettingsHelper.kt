package app.time

import android.content.Context
import app.boot.AppPrefs
import com.motorola.journal.R
import org.json.JSONArray

/**
 * The default pen settings: the pens R.array.pen_sizes_settings names (type id << 41), each pen's
 * size index and colour stored under its type as "[size, color]" (what the draw editor's
 * PenManager reads) and the default pen in "default_pen_type".
 */
class PenSettingsHelper(context: Context) {
    /** One pen's size index (0 to maxSize) and colour. */
    class Pen(val type: Long, @JvmField var size: Int, @JvmField var color: Int)

    val types: List<Long> = context.resources.getStringArray(R.array.pen_sizes_settings)
        .map { it.split(",")[0].toLong() shl 41 }

    @JvmField
    var penId: Long = AppPrefs.prefs.getLong("default_pen_type", types[0])

    val currentPenType: Long get() = penId

    /** The renderers offer seven sizes. */
    val maxSize = 6

    fun getPen(type: Long): Pen {
        val stored = JSONArray(AppPrefs.getString(type.toString()) ?: "[2,-16777216]")
        return Pen(type, stored.getInt(0), stored.getInt(1))
    }

    fun getStyle(type: Long): Pen = getPen(type)

    fun getColor(): Int = getPen(penId).color

    companion object {
        @JvmStatic
        fun saveStyle(pen: Pen) = AppPrefs.putString(pen.type.toString(), JSONArray(listOf(pen.size, pen.color)).toString())
    }
}
