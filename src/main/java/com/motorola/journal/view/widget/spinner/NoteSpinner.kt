/*
 * Shows and hides a drop-down PopupWindow anchored under this clickable view, and keeps an
 * isShowing flag in step with it. Each change of that flag runs the show or dismiss listener. The
 * first show starts the open animators and the last hide starts the close animators. show()
 * measures the popup content, centres it under the spinner once, then shows it as a drop-down.
 * hide() and an outside dismissal both clear the flag; the outside path comes in through the
 * static onOutsideDismiss entry.
 */
package com.motorola.journal.view.widget.spinner

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.motorola.journal.R
import kotlin.properties.Delegates
import popup.AnchoredPopupHost
import androidx.recyclerview.widget.RecyclerView
import popup.WindowFocusChangeListener

@SuppressLint("ClickableViewAccessibility")
class NoteSpinner(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs), AnchoredPopupHost {
    // region PopupWindow elements
    @JvmField
    val offset = Point(-9527, -9527)
    @JvmField
    val popupWindow = PopupWindow(context)
    // endregion

    private val items = ArrayList<Any>()
    private val itemViews = ArrayList<Any>()

    @JvmField
    var spinnerAdapter: RecyclerView.Adapter<*>? = null

    /** The arrow's turns, played when the popup opens and closes (the note header fills them). */
    @JvmField
    val openAnimators = ArrayList<ValueAnimator>()
    @JvmField
    val closeAnimators = ArrayList<ValueAnimator>()
    /**
     * Delegates.observable calls the listener on every assignment, even to the same value, so a
     * hide() while already hidden fires the dismiss listener again.
     */
    var isShowing: Boolean by Delegates.observable(false) { _, _, showing ->
        if (showing) onShowListener?.invoke() else onDismissListener?.invoke()
    }
        private set

    private var onShowListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null

    @JvmField
    var popupTouchListener: OnTouchListener? = null

    init {
        setOnClickListener {
            if (isShowing) hide() else show(true, 0)
        }
        viewTreeObserver.addOnWindowFocusChangeListener(
            WindowFocusChangeListener(
                this
            )
        )
    }

    override fun getAnchor(): View {
        return this
    }

    override fun getPopupWindow(): PopupWindow {
        return popupWindow
    }

    fun getSpinnerAdapter(): RecyclerView.Adapter<*>? {
        return this.spinnerAdapter
    }

    fun hide() {
        if (isShowing) closeAnimators.forEach { it.start() }
        this.isShowing = false
        popupWindow.dismiss()
    }

    fun show(useDefaultOffset: Boolean, xOffset: Int) {
        // Zero specs are UNSPECIFIED: the popup is as wide as its rows' names, as loaded by now.
        popupWindow.contentView.measure(0, 0)
        popupWindow.width = popupWindow.contentView.measuredWidth
        // Runs on the first show only and centres the popup: a spinner 200 px wide and a popup 120
        // px wide give x = 100 - 60 = 40, with y = 10.
        if (offset.x == -9527 && offset.y == -9527) {
            offset.set(
                (getAnchor().measuredWidth / 2) - (popupWindow.width / 2),
                10
            )
            // getAnchor() returns this spinner, so this sets the same x again.
            offset.x = (measuredWidth / 2) - (popupWindow.width / 2)
        }
        // The vertical gap below the spinner is the 6dp dimension plus offset.y.
        val dp = context.resources.getDimension(R.dimen.dimen_6dp).toInt() + offset.y
        val offsetX = offset.x

        if (useDefaultOffset || getAnchor().visibility == VISIBLE) {
            popupWindow.showAsDropDown(getAnchor(), offsetX, dp)
        }
        // Animators start only on a change from hidden to shown, so repeated show() calls don't
        // replay the turn.
        if (!isShowing) openAnimators.forEach { it.start() }
        this.isShowing = true
    }

    fun setOnShowListener(listener: (() -> Unit)?) {
        onShowListener = listener
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissListener = listener
    }

    fun setPopupWindowTouchIntercept(onTouchListener: OnTouchListener) {
        popupTouchListener = onTouchListener
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // changedView may be this spinner or an ancestor; either way the popup closes.
        if (visibility == INVISIBLE || visibility == GONE) {
            hide()
        }
    }

    /**
     * Resyncs state after the popup closed by itself. It acts only while still flagged as showing,
     * so a dismissal after hide() plays no second close.
     */
    private fun dismissedByOutside() {
        if (this.isShowing) {
            Log.d(
                "NoteSpinner",
                "Dismiss by outside but [isShowing] is true, reset param [isShowing] to false"
            )
            closeAnimators.forEach { it.start() }
            isShowing = false
        }
    }

    companion object {
        @JvmStatic
        fun onOutsideDismiss(noteSpinner: NoteSpinner) {
            noteSpinner.dismissedByOutside()
        }
    }
}
