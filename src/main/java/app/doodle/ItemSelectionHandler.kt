/*
 * Makes the given renderer the layer's current pen and updates the menu item. Its icon comes from
 * the PenInfo matching the current style and stays as it was if none matches; its tint comes from
 * the current pen colour.
 */
package app.doodle

import app.util.allPenInfos

class ItemSelectionHandler(private val target: LocalDoodleLayer, private val item: BrushSizeItem) : (BaseRenderer) -> Unit {
    override fun invoke(peeper: BaseRenderer) {
        target.run {
            this.currentPen = peeper
            with(penManager) {
                allPenInfos(false).firstOrNull {
                    it.type == currentStyleId
                }?.apply {
                    item.iconRes = selectedIconRes
                }
                item.iconTint = currentPenValue().color
            }
        }
    }
}
