/*
 * Adapts LayerBase so subclasses override simpler hooks: touch, note storage and drawing calls
 * arrive through the overrides and are passed on to open or abstract methods with narrower types.
 * The note steps cast the content with as?, so content that is not a DrawNote reaches the hooks as
 * null, and the owner is cast to LifecycleOwner. Drawing is skipped while isHidden is true.
 * Segment updates, segment removal and change tracking do nothing here.
 */
package com.motorola.journal.note

import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import app.di.sync.DrawLayerParent
import java.io.File

/**
 * A layer of a draw container under the names its overlay layers (the scrollbars) use: the
 * NoteLayer steps hand on to them, with the container as the lifecycle owner.
 */
abstract class BaseLayer(layerOwner: NoteContainer, layerId: Int) : LayerBase(layerOwner, layerId) {
    /**
     * Must be set before getLayerParent or the note size getters run, because a null parent makes
     * them throw.
     */
    abstract val parent: DrawLayerParent?

    open fun getOwner(): NoteContainer = owner

    override fun getLayerParent(): DrawLayerParent = parent!!

    open fun onTouch(event: MotionEvent?): Boolean = false

    open fun onTouch2(event: MotionEvent?): Boolean = false

    /**
     * handleTouch and handleTouch2 go to separate hooks, and both return false unless a subclass
     * overrides them.
     */
    override fun handleTouch(motionEvent: MotionEvent): Boolean = onTouch(motionEvent)

    fun handleTouch2(event: MotionEvent): Boolean = onTouch2(event)

    open fun onElementChanged(element: NoteElement?, changed: Boolean) {}

    open fun onElementAdded(element: NoteElement?) {}

    open suspend fun loadHeader(header: Note.Header?, lifecycle: LifecycleOwner?) {}

    open suspend fun loadNote(note: DrawNote?, lifecycle: LifecycleOwner?) {}

    open suspend fun updateNote(note: DrawNote?) {}

    open suspend fun archiveNote(segment: DrawNote?): Any? = null

    open suspend fun importNoteFromFile(source: DrawNote?, src: File?) {}

    /**
     * The SavedStateHandle is dropped here, and the owner cast throws ClassCastException if the
     * container is not a LifecycleOwner.
     */
    override suspend fun loadHeader(header: Note.Header, lifecycleOwner: SavedStateHandle): Any? =
        loadHeader(header, owner as LifecycleOwner)

    override suspend fun loadNote(note: NoteContent, lifecycleOwner: SavedStateHandle): Any? =
        loadNote(note as? DrawNote, owner as LifecycleOwner)

    override suspend fun updateNote(note: NoteContent): Any? = updateNote(note as? DrawNote)

    override suspend fun archiveNote(note: NoteContent): Any? = archiveNote(note as? DrawNote)

    override suspend fun importNoteFromFile(note: NoteContent, file: File): Any? =
        importNoteFromFile(note as? DrawNote, file)

    open fun getLayers(): List<Recyclable>? = null

    fun getChildren(): List<*>? = getLayers()

    abstract fun getWidth(): Int

    abstract fun getBounds(): RectF

    abstract fun isHidden(): Boolean

    override fun getLayerWidth(): Int = getWidth()

    override fun getBounds2(): RectF = getBounds()

    override fun getNoteWidth(): Int = getLayerParent().noteWidth

    override fun getNoteHeight(): Int = getLayerParent().noteHeight

    open fun writeSolo(drawContext: NoteRecordable?, segment: DrawNote?) {}

    /**
     * Recording goes through writeSolo, which does nothing unless a subclass overrides it.
     */
    override fun draw3(noteRecordable: NoteRecordable, drawNote: DrawNote) = writeSolo(noteRecordable, drawNote)

    abstract fun onDraw(canvas: Canvas, context: DrawContext?)

    override fun draw2(canvas: Canvas, drawContext: DrawContext?) {
        if (!isHidden()) onDraw(canvas, drawContext)
    }

    override fun updateSegment(segment: Recyclable, notify: Boolean) {}

    override fun removeSegment(segment: Recyclable) {}

    override fun hasChanges(): Boolean = false
}
