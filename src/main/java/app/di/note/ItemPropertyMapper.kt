/*
 * Chooses by kind which cast and property read to apply: kind 0 gives a NoteContainer's layer, and
 * other kinds give a DrawLayer's children; a null or mismatched argument makes the cast throw.
 */
package app.di.note

import app.di.sync.DrawLayer
import com.motorola.journal.note.NoteContainer

class ItemPropertyMapper(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? = when (kind) {
        0 -> (param as NoteContainer).layer
        else -> (param as DrawLayer).children
    }

    companion object {
        val LAYER_GETTER = ItemPropertyMapper(0)
        val HEIGHT_GETTER = ItemPropertyMapper(1)
    }
}
