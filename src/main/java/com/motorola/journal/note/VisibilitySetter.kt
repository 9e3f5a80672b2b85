/*
 * A function object that applies one fixed visibility to any NoteLayer.
 */
package com.motorola.journal.note

class VisibilitySetter(private val visible: Boolean): (NoteLayer) -> Unit {
    override fun invoke(layer: NoteLayer) {
        layer.setVisible(visible)
    }
}
