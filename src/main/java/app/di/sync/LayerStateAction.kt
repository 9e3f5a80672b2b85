/*
 * Reacts to layer-state callbacks on drawContainer's current layer. Kind 0 takes a Boolean and
 * refreshes the layer parent's toolbar. Other kinds take a menu item and either remove a segment
 * from the layer group or reset the layer through SsoUtils.
 */
package app.di.sync

import app.accountutil.SsoUtils
import app.note.bottommenu.MenuSelectableItem
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.draw.DrawContainer
import kotlin.jvm.internal.Lambda

class LayerStateAction(
    @JvmField val drawContainer: DrawContainer,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Only kind selects the action here: 1 removes a segment with a null argument, and any other
     * value resets the current layer with the given flag and count.
     */
    fun onItemSelected(item: MenuSelectableItem) {
        when (this.kind) {
            1 -> {
                val group = this.drawContainer.layer as NoteLayerGroup
                group.removeSegment(null)
            }
            else -> {
                val activeLayer = this.drawContainer.layer
                SsoUtils.resetLayer(activeLayer, false, 3)
            }
        }
    }

    override fun invoke(p: Any?): Any? {
        when (this.kind) {
            0 -> {
                // A non-Boolean argument fails this cast before the toolbar is touched.
                p as Boolean
                val activeLayer = this.drawContainer.layer as DrawLayerParentImpl
                activeLayer.toolbar.update(true)
            }
            // Kinds 1 and 2 both need a MenuSelectableItem argument, or the cast throws.
            1 -> onItemSelected(p as MenuSelectableItem)
            else -> onItemSelected(p as MenuSelectableItem)
        }
        return Unit
    }
}
