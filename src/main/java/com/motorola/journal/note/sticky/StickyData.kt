/*
 * Keeps the note segments that make up the stickies together with the rectangle they are drawn in.
 * Emptiness depends only on the segments; the rectangle is ignored.
 */
package com.motorola.journal.note.sticky

import android.graphics.RectF
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose
import com.motorola.journal.note.EmptyCheck
import com.motorola.journal.note.NoteSegment
import java.util.LinkedList

data class StickyData(
    @Expose
    @SerializedName("segments")
    val segments: MutableList<NoteSegment> = LinkedList()
): EmptyCheck {

    /**
     * Nullable, so getBounds swaps a null for a new empty RectF and stores it. Later calls then
     * return that same instance.
     */
    @Expose
    @SerializedName("sticky_drawn_rect")
    var stickyRect: RectF? = RectF()

    override fun isEmpty(): Boolean = segments.isEmpty()

    /** The stickies' drawn area (created empty when unset). */
    fun getBounds(): RectF = stickyRect ?: RectF().also { stickyRect = it }
}
