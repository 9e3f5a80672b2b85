package com.motorola.journal.note.text.composer

import ai.recognition.ModelUseCase
import ai.recognition.SummarizationViewModel
import ai.recognition.TranscriptionStatus
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import app.audio.AudioRecordingController
import app.audio.ComposerCallback2 as ComposerCallback
import app.di.sync.DrawLayerParent
import app.ui.requireParentView
import com.motorola.journal.note.NoteLayer
import task.RemoteFile as NoteContainers
import app.journal.text.HitTestLongClickListener
import app.journal.util.JournalLog
import app.note.bottommenu.ListMenuView
import com.bumptech.glide.d_2
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.MergedNotesActivity
import app.di.sync.DrawNoteViewModel
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.NoteRecordable
import feature.AiFeatures

/**
 * A WebView composer using text format.
 */
@SuppressLint("SetJavaScriptEnabled", "RtlHardcoded")
class EditComposer(context: Context, attrs: AttributeSet?) :
    EditTextComposer(context, attrs, 0, android.R.attr.webViewStyle), NoteContainer {
    /** To track user touch and ensure we cancel and start from real user touchdown. */
    private var touchActive = false
    /** Current zoom factor. */
    var zoom = 1.0f
    /** The holding layer. */
    @get:JvmName("textLayer") val layer: AudioRecordingController by lazy { owner as AudioRecordingController }
    /**
     * This composer never provides a bottom toolbar.
     */
    val bottomToolBar: ListMenuView?
        get() = null
    /** The note's recorder, the view model's as the doodle view's (LayerProvider kind 1). */
    @get:JvmName("textRecorder") val noteRecorder: NoteRecordable by lazy { ((d_2.F(context) as DrawNoteActivity).viewModel as DrawNoteViewModel).settings }
    override fun getRequireContext(): Context =
        NoteContainers.requireContext(this)

    /** The text layer this view hosts, under the layer of the nearest container above it. */
    val owner: Any by lazy {
        AudioRecordingController(
            this,
            requireParentView().filterIsInstance(NoteContainer::class.java).first().layer as DrawLayerParent,
        )
    }

    override fun getLayer(): AudioRecordingController = layer

    override fun getNoteRecorder(): NoteRecordable = noteRecorder

    init {
        settings.setSupportZoom(true)
        setupEditor()
    }

    public override fun longPressed(url: String) {
        super.longPressed(url)
        // touchActive is set here and on ACTION_DOWN, and cleared on ACTION_UP, so move events are
        // accepted again after a long press or a new press.
        touchActive = true
    }

    /**
     * Nothing to dismiss for this composer.
     */
    override fun dismiss2() {}

    override fun computeScroll() {
        super.computeScroll()
    }

    /**
     * History, cache, child views and pause are handled before super.destroy, because the WebView
     * must not be used after it.
     */
    override fun destroy() {
        clearHistory()
        clearCache(true)
        removeAllViews()
        onPause()
        super.destroy()
    }

    override fun onPrepare() {
        // Before layout the height is 0.
        setEditorMinHeight(height)
    }

    override fun show() {
        NoteContainers.show(this)
    }

    /**
     * Convenient method to obtain the view.
     */
    override fun getAsView(): View =
        this

    override fun getFrameHeight(): Int =
        asView.measuredHeight

    override fun getFrameWidth(): Int =
        asView.measuredWidth

    /**
     * Throws NullPointerException when the lookup returns null.
     */
    override val lifecycle: Lifecycle
        get() = d_2.F(context)!!.lifecycle

    override fun clear() {
        NoteContainers.clear(this)
    }

    override fun handleTouchEnd() {
        // Host activity must be MergedNotesActivity, or the cast throws. The focus-item mode
        // suppresses end-of-touch handling.
        if (!(d_2.F(layer.owner) as MergedNotesActivity).alwaysHasFocusItem) {
            super.handleTouchEnd()
        }
    }

    // Register this view with its layer, set up the composer and refresh the AI feature state.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (layer.layerParent as NoteLayerGroup).onChildAttached(this)
        val composer = layer.getEditComposer()
        composer.callback = ComposerCallback(layer, composer)
        composer.setOnLongClickListener(HitTestLongClickListener(composer, layer, 1))
        val container = layer.owner
        layer.imageCaptionSupport =
            AiFeatures.support(container.requireContext, ModelUseCase.USE_CASE_IMAGE_CAPTION)
        layer.offlineTranscribeSupport =
            AiFeatures.support(container.requireContext, ModelUseCase.USE_CASE_OFFLINE_TRANSCRIBE)
        // Same context as container.requireContext above.
        layer.latSupport = AiFeatures.support(layer.owner.requireContext, ModelUseCase.USE_CASE_LAT)
        val viewModel = d_2.K().get<SummarizationViewModel>()
        JournalLog.log(viewModel.tag, "Is model available : " + viewModel.modelStatus.value)
        // Only ever raises the status to AVAILABLE here, never lowers it.
        if (viewModel.modelStatus.value is AiStatus.Available) {
            layer.transcriptionStatus = TranscriptionStatus.AVAILABLE
        }
    }

    /**
     * Bind ScrollChanged event to callback.onScrollChanged event
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        callback?.onScrollChanged(l, t)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Returning false leaves the whole gesture unconsumed, so this view gets no further events
        // for it.
        if ((d_2.F(layer.owner) as MergedNotesActivity).alwaysHasFocusItem) {
            // Cancel composer select/drag.
            cancelTouch()
            return false
        }

        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            touchActive = true
        } else if (ev.actionMasked == MotionEvent.ACTION_MOVE && !touchActive) {
            // The touch was not started from user. Ignore.
            return false
        } else if (ev.actionMasked == MotionEvent.ACTION_UP) {
            // Reset the touch data
            touchActive = false
            // Multi-pointer releases skip both cancel and touch-end handling.
            if (ev.pointerCount == 1) {
                // callback must be set by this point, or this throws.
                if (callback!!.isPlaying) {
                    cancelTouch()
                } else {
                    handleTouchEnd()
                }
            }
        }
        // ACTION_DOWN, ACTION_UP and accepted moves all still reach the WebView.
        return super.onTouchEvent(ev)
    }
}
