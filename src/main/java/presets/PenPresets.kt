package presets

import app.doodle.PenInfo
import com.motorola.journal.R

/**
 * The pens the draw editor offers, by renderer type: fountain, quill, chalk, pencil, highlighter
 * and outline, then the two erasers when they are asked for. Each pen shows its own picture in the
 * pen panel and on the Default pen screen; the erasers show the eraser tool's.
 */
object PenPresets {
    private val pens = listOf(
        6597069766656L to R.drawable.ic_pen_fountain, 24189255811072L to R.drawable.ic_pen_quill,
        8796093022208L to R.drawable.ic_pen_chalk, 10995116277760L to R.drawable.ic_pen_pencil,
        17592186044416L to R.drawable.ic_pen_highlighter, 13194139533312L to R.drawable.ic_pen_outline,
    )
    private val erasers = listOf(2199023255552L, 4398046511104L)

    @JvmStatic
    fun getPens(withErasers: Boolean): List<PenInfo> =
        pens.map { (type, icon) -> PenInfo(type, icon, icon, R.raw.pen_stroke) } +
            (if (withErasers) erasers else emptyList()).map {
                PenInfo(it, R.drawable.ic_menu_pencil_selected, R.drawable.ic_menu_pencil, R.raw.pen_stroke)
            }
}
