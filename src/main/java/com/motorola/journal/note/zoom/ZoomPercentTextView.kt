/*
 * Shows the zoom percentage as a text view that also acts as a note container in the layer stack.
 * Its layer and recorder come from ZoomLayerFactory on first access. Once the view is attached, it
 * reports itself to the layer's host group. The clear, show, size and lifecycle members forward to
 * the platform view or to RemoteFile.
 */
package com.motorola.journal.note.zoom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.draw.zoom.ZoomLayerFactory
import com.bumptech.glide.d_2
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.NoteLayer
import com.motorola.journal.note.NoteRecordable
import task.RemoteFile

/** The zoom percentage shown while the page is pinched; its layer is the ZoomPercentController. */
class ZoomPercentTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs), NoteContainer {
    /**
     * Factory kinds 0 and 1 build the layer and the recorder; lazy defers each until getLayer or
     * getNoteRecorder first asks for it.
     */
    private val layerLazy = lazy(ZoomLayerFactory(this, 0))
    private val recorderLazy = lazy(ZoomLayerFactory(this, 1))

    override fun getLayer(): NoteLayer = layerLazy.value as NoteLayer

    override fun getNoteRecorder(): NoteRecordable = recorderLazy.value as NoteRecordable

    override fun getAsView(): View = this

    override fun dismiss2() {}

    /** Like the other layers' views: the layer group counts the zoom layer (type 7) as attached. */
    override fun onAttachedToWindow() {
        // super runs first, so the view counts as attached before the group is told. Either cast
        // throws if the layer or its host has another type.
        super.onAttachedToWindow()
        ((layer as app.draw.zoom.ZoomPercentController).host as com.motorola.journal.note.NoteLayerGroup).onChildAttached(this)
    }

    override fun clear() = RemoteFile.clearView(this)

    override fun show() = RemoteFile.showView(this)

    /**
     * Measured sizes stay 0 until the first measure pass.
     */
    override fun getFrameWidth(): Int = measuredWidth

    override fun getFrameHeight(): Int = measuredHeight

    override fun getRequireContext(): Context = context

    override val lifecycle: Lifecycle get() = (d_2.F(context) as LifecycleOwner).lifecycle
}
