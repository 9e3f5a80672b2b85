/*
 * Holds the eraser state behind the eraser-size menu. Its two erasers, pixel and stroke, are each
 * built by the factory and loaded from app preferences. A preference-backed flag picks which
 * eraser is current when this state is built.
 */
package app.doodle

import android.content.SharedPreferences
import app.journal.util.preferenceProperty
import app.boot.AppPrefs

class PenSelectionState(
    factory: RendererFactory,
    val onRequest: () -> Any?,
    val onRendererChanged: (BaseRenderer) -> Unit
) : EraserSettings {
    val lastPixelEraserPref = preferenceProperty(
        AppPrefs.prefs,
        "key_is_last_eraser_pixel",
        false,
        false,
        null
    )
    var isLastPixelEraser: Boolean by lastPixelEraserPref
    val pixelEraser: BaseRenderer
    val strokeEraser: BaseRenderer
    var current: BaseRenderer
    val maxSize: Int

    init {
        val prefs: SharedPreferences = AppPrefs.prefs
        // !! throws if the factory returns null for this id.
        val pixel = factory.create(2199023255552L)!!
        pixel.load(prefs, -1)
        pixelEraser = pixel
        val stroke = factory.create(17592186044416L)!!
        stroke.load(prefs, -1)
        strokeEraser = stroke
        // With the flag false, the stroke eraser starts as current.
        current = if (!isLastPixelEraser) strokeEraser else pixel
        maxSize = 6
    }
}
