package app.di.sync

import android.view.MotionEvent
import com.motorola.journal.note.draw.DrawFrameLayout
import kotlin.jvm.internal.Lambda

/**
 * Defers one touch call on frameLayout for event. kind 0 (handed to the dispatch proxy) runs the
 * frame's own dispatch and any other kind (handed to the intercept listener) its own intercept, and
 * the result is returned unchanged.
 */
class FrameTouchDispatcher(
    @JvmField val frameLayout: DrawFrameLayout,
    @JvmField val event: MotionEvent,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val result = when (this.kind) {
            0 -> DrawFrameLayout.callDispatchTouchEventSuper(this.frameLayout, this.event)
            else -> DrawFrameLayout.callOnInterceptTouchEventSuper(this.frameLayout, this.event)
        }
        return result
    }
}
