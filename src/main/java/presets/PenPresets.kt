package presets

import app.doodle.PenInfo
import com.motorola.journal.R

/**
 * The pens the draw editor offers, by renderer type: fountain, quill, chalk, pencil, highlighter
 * and outline, then the two erasers when they are asked for.
 */
object PenPresets {
    private val pens = listOf(6597069766656L, 24189255811072L, 8796093022208L, 10995116277760L, 17592186044416L, 13194139533312L)
    private val erasers = listOf(2199023255552L, 4398046511104L)

    @JvmStatic
    fun getPens(withErasers: Boolean): List<PenInfo> =
        (if (withErasers) pens + erasers else pens).map {
            PenInfo(it, R.drawable.ic_menu_pencil_selected, R.drawable.ic_menu_pencil, R.raw.pen_stroke)
        }
}
