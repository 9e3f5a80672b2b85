/*
 * Applies a value, chosen by mode, to the editor's page. Mode 0 sets whether zooming is enabled,
 * mode 1 makes the value the owner's renderer, and any other mode sets whether the ruler area
 * shows.
 */
package app.doodle

import androidx.core.view.doOnPreDraw
import app.di.sync.DrawLayerParentImpl
import com.motorola.journal.note.ruler.RulerView

class ViewVisibilityHandler(private val owner: DoodleEditorController, private val mode: Int) :
    (Any?) -> Unit {
    override fun invoke(peripheral: Any?) {
        when (mode) {
            0 -> {
                applyValue(peripheral as Boolean)
            }

            1 -> {
                owner.renderer = peripheral as BaseRenderer
            }

            else -> {
                applyValue(peripheral as Boolean)
            }
        }
    }

    /**
     * Called directly, mode 1 falls into the ruler branch here, since only invoke gives it its own
     * case.
     */
    fun applyValue(boolean: Boolean) {
        val currentMode = mode
        val controller = owner
        when (currentMode) {
            0 -> {
                (controller.pageHost as DrawLayerParentImpl).zoomController.zoomEnabled = boolean
            }

            else -> {
                // A null layer container skips the update, and a non-null one must be a RulerView
                // or the cast throws.
                val container = (controller.pageHost as DrawLayerParentImpl).layerContainer
                if (container != null) {
                    val view = container as RulerView
                    val action = { view.showArea = boolean }
                    // Defer until the ruler has been laid out
                    if (!view.isLaidOut) {
                        view.doOnPreDraw { action() }
                    } else {
                        action()
                    }
                }
            }
        }
    }

}
