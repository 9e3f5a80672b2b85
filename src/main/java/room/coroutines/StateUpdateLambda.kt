/*
 * Acts as a one-argument callback, where kind fixes how target, extra and value (captured at
 * construction) are applied to the argument. A mismatched runtime type throws ClassCastException.
 */
package room.coroutines

import android.graphics.RectF
import com.motorola.journal.note.NoteLayer
import app.di.ai2.AttachState
import app.di.ai2.StylusListener
import app.di.ai2.StylusManagerImpl as StylusState

// kind 1 passes two rects and a value to a note layer; any other kind reports a stylus attach state.
internal class StateUpdateLambda(
    private val target: Any,
    private val extra: Any,
    private val value: Int,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            1 ->
                (p1 as NoteLayer).updateRects(target as RectF, extra as RectF, value)

            else -> {
                val listener = p1 as StylusListener
                val state = extra as StylusState
                listener.onAttachStateChanged(
                    when {
                        value == 1 -> AttachState.ATTACHED
                        value == 0 && state.userInitiated -> AttachState.USER_DETACHED
                        else -> AttachState.DETACHED
                    },
                )
            }
        }
    }
}
