/*
 * Maps one argument to a layer value: kind 0 reads a NoteContainer's layer, and any other kind
 * reads a DrawLayer's children.
 */
package app.di.sync

import com.motorola.journal.note.NoteContainer
import kotlin.jvm.internal.Lambda

class LayerExtractor(
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (this.kind) {
            0 -> {
                val container = p as NoteContainer
                return container.layer
            }
            else -> {
                val layer = p as DrawLayer
                return layer.getChildren()
            }
        }
    }

    /**
     * One shared instance per kind, exposed as static fields.
     */
    companion object {
        @JvmField
        val layerGetter = LayerExtractor(0)

        @JvmField
        val itemGetter = LayerExtractor(1)
    }
}
