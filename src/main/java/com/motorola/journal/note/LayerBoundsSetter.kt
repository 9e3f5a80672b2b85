/*
 * A reusable function object that holds four bounds and applies them to any NoteLayer it is given.
 */
package com.motorola.journal.note

class LayerBoundsSetter(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
): (NoteLayer) -> Unit {
    override fun invoke(layer: NoteLayer) {
        layer.setLayerBounds(left, top, right, bottom)
    }
}
