/*
 * Creates a locked renderer for the fixed colorId and ignores the Long it is invoked with. It then
 * loads the renderer's settings from the app preferences and turns smoothing off.
 */
package app.doodle

import android.graphics.Color
import app.boot.AppPrefs
import app.note.background.PaperTint

class ColorApplier(private val store: PenManager, private val colorId: Long) :
    (Long) -> BaseRenderer? {
    override fun invoke(obj: Long): BaseRenderer? {
        val store = store
        val pen = store.repository.createLocked(colorId)?.also {
            val theme = store.theme
            val tint: PaperTint = theme.paperTint
            val paperColor = if (theme.dark) tint.darkColor else tint.lightColor
            // Only paper of exactly Color.BLACK gets white here; any other paper colour gets
            // black.
            it.loadFrom(
                AppPrefs.prefs,
                if (paperColor == Color.BLACK) Color.WHITE else Color.BLACK
            )
            it.isSmooth = false
        }

        return pen!!
    }
}
