/*
 * Produces one value or side effect from drawContainer on invoke, chosen by kind: running its
 * layer as a task, wrapping it in a background host, packing it into Koin parameters, or reading
 * the note settings from the hosting activity's view model.
 */
package app.di.sync

import app.note.background.BackgroundLayerHost
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.draw.DrawContainer
import kotlin.jvm.internal.Lambda
import task.OnceTask
import org.koin.core.parameter.ParametersHolder

class LayerActionSupplier(
    @JvmField val drawContainer: DrawContainer,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                // Kind 0 needs the current layer to be an OnceTask; any other layer type fails
                // this cast.
                val layer = this.drawContainer.layer as OnceTask
                layer.run()
                return Unit
            }
            1 -> {
                return BackgroundLayerHost(this.drawContainer, this.drawContainer.layer)
            }
            3 -> {
                // The holder gets two slots in this order: the container first, then null.
                val items = arrayOf<Any?>(this.drawContainer, null).toMutableList()
                return ParametersHolder(items)
            }
            else -> {
                // Reached for kind 2 and for any value other than 0, 1 or 3; the lookup result is
                // force-unwrapped and cast to DrawNoteActivity, so a null result throws.
                val activity = com.bumptech.glide.d_2.F(this.drawContainer.context)
                val viewModel = (activity!! as DrawNoteActivity).viewModel
                return (viewModel as DrawNoteViewModel).settings
            }
        }
    }
}
