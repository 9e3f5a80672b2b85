package listeners

import app.doodle.PenSelectionState
import app.doodle.PenSizeMenuItem
import util.SeekBarChangeListener

/** The eraser size bar: the current eraser takes the size and its preview follows. */
class ProgressCallback(private val kind: Int, private val item: PenSizeMenuItem) : (Any?) -> Unit {
    override fun invoke(listener: Any?) {
        (listener as SeekBarChangeListener).onProgressChanged = { _, progress, _ ->
            (item.delegate as PenSelectionState).current.setSizeIndex(progress)
            item.updateEraserImage()
        }
    }
}
