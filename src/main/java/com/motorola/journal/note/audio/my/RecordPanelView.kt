/*
 * A rounded panel with pause/resume, time and start views, driven by one ValueAnimator that counts
 * from 0 to 20000 over 60 seconds after a 200 ms delay. Update, callback and lifecycle listeners
 * built around this panel are all attached to that animator. canUserClick is an observed delegated
 * property whose descriptor the companion publishes.
 */
package com.motorola.journal.note.audio.my

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import animation.AnimatorCallbackBinder
import animation.AnimatorCallbackListener
import animation.listeners.AnimatorCallbacks
import com.motorola.journal.note.widget.RoundCornerFrameLayout
import activity.result.PropertyObserver
import app.widgets.RecordAnimListener
import widgets.RecordCallback
import widgets.RecordUpdateListener

class RecordPanelView(context: Context, attrs: AttributeSet?) :
    RoundCornerFrameLayout(context, attrs, 0) {
    /**
     * The three views are lateinit, so each must be assigned before the methods below use it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var vPauseResume: View
    private lateinit var vTime: TextView
    private lateinit var vStart: View

    init {
        LinkedHashSet<Any>()
        AccelerateDecelerateInterpolator()
    }

    private val canUserClickState = PropertyObserver(true, 2, this)
    private var canUserClick by canUserClickState

    private val animator = ValueAnimator.ofInt(0, 20000)

    /**
     * Initializers run in source order, so this block must stay below the animator declaration it
     * configures.
     */
    init {
        animator.setStartDelay(200L)
        animator.setDuration(60000L)
        animator.addUpdateListener(RecordUpdateListener(this, 0))
        val updateAlpha = RecordCallback(this, 0)
        // Two callback listeners are bound to the same animator, each pairing a RecordCallback for
        // this panel, with index 0 and 1, with a shared AnimatorCallbacks instance in opposite
        // argument positions.
        AnimatorCallbackBinder.attach(
            animator,
            AnimatorCallbackListener(
                updateAlpha, AnimatorCallbacks.plainInstance
            )
        )
        val updatePanel: RecordCallback = RecordCallback(this, 1)
        AnimatorCallbackBinder.attach(
            animator,
            AnimatorCallbackListener(
                AnimatorCallbacks.reverseInstance, updatePanel
            )
        )
        animator.addListener(RecordAnimListener(animator, 0, this))
    }

    private fun setPauseResumePanelDrawable(isPause: Boolean) {
        vPauseResume.isSelected = isPause
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    fun setRecordTimePanelText(time: String) {
        // While the animator is paused the displayed time is left as it was, so the panel keeps
        // the value shown at the pause.
        if (!animator.isPaused) {
            vTime.text = time
        }
    }

    fun setStartPanelAvailable(available: Boolean) {
        // Assigns through the canUserClickState delegate rather than a plain field, then mirrors
        // the flag into the panel's selected state and the start view's enabled state.
        canUserClick = available
        isSelected = available
        vStart.isEnabled = available
    }

    companion object {
        /** The delegated property descriptors, as the panel's animator listener reads them. */
        @JvmField
        val propertyDelegates: Array<kotlin.reflect.KProperty<*>> = arrayOf(RecordPanelView::canUserClick)
    }
}
