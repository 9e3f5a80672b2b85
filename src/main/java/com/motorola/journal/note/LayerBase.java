/*
 * Base for note layers. It holds the owning container, a fixed id that serves as the layer index,
 * bounds that start at zero, two offsets and the last scroll rect, and gives each NoteLayer hook a
 * default that does little or nothing. Subclasses supply draw3 and override what they need, and
 * compareTo sorts layers by getLayerIndex. filterLayerItems builds a per-layer undo history from a
 * recorder's shared one, while setSelected and transformBounds pass the layer to CoroutineUtils to
 * invalidate or redraw it.
 */
package com.motorola.journal.note;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.note.background.Paper;
import common.CoroutineUtils;
import task.OnceTask;
import app.di.util.AccountUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class LayerBase extends OnceTask implements NoteLayer {
    /**
     * Returned by getRect and grown by union. It starts as a copy of ZERO_RECT, so growing it
     * leaves the shared constant unchanged.
     */
    public final RectF bounds;
    /**
     * Fixed at construction and reported as the layer index, which is the key compareTo sorts on.
     */
    public final int layerId;
    public final NoteContainer owner;
    /**
     * Set from the left margin and reported by getLayerOrder.
     */
    public int offsetX;
    /**
     * Set from the top margin and reported by getLayerHeight.
     */
    public int offsetY;
    /**
     * Holds the last rect passed to transformBounds. It is updated in place, so anyone holding a
     * reference to it sees the new values.
     */
    public final RectF scrollRect = new RectF();

    public LayerBase(NoteContainer noteContainer, int layerId) {
        AccountUtils.checkNotNullParameter(noteContainer, "layerOwner");
        this.owner = noteContainer;
        this.layerId = layerId;
        this.bounds = new RectF(Rectable.ZERO_RECT);
    }

    // Copies the done and undo entries that belong to this layer
    public final UndoHistory filterLayerItems(NoteRecordable noteRecordable) {
        AccountUtils.checkNotNullParameter(noteRecordable, "<this>");
        // Entries are matched by comparing each entry's owner layer with getLayerWidth. Both lists
        // keep the relative order of the matched entries.
        int layerWidth = getLayerWidth();
        // The cast requires the recordable to be a NoteRecorder; any other implementation throws
        // ClassCastException here.
        NoteRecorder noteRecorder = (NoteRecorder) noteRecordable;
        UndoHistory undoHistory = noteRecorder.history;
        Iterable done = undoHistory.done;
        ArrayList doneItems = new ArrayList();
        for (Object item : done) {
            if (((Recyclable) item).getOwnerLayer() == layerWidth) {
                doneItems.add(item);
            }
        }
        LinkedList doneList = new LinkedList(doneItems);
        ArrayList undoItems = new ArrayList();
        Iterator it = undoHistory.undo.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((Recyclable) next).getOwnerLayer() == layerWidth) {
                undoItems.add(next);
            }
        }
        LinkedList undoList = new LinkedList(undoItems);
        // The returned history is built on new lists, so adding to or removing from it leaves the
        // recorder's lists alone. The entries themselves are shared with the recorder.
        return new UndoHistory(doneList, undoList, 4);
    }

    @Override // com.motorola.journal.note.NoteLayer
    public void computeBounds(RectF rectF) {
    }

    public abstract void draw3(NoteRecordable noteRecordable, DrawNote drawNote);

    @Override // com.motorola.journal.note.NoteLayer
    public Object exportNoteToFile(NoteContent noteContent, File file, Continuation continuation) {
        // Exports nothing and returns an empty Point at once, without suspending.
        return new Point();
    }

    @Override
    public final int compareTo(Object obj) {
        NoteLayer other = (NoteLayer) obj;
        AccountUtils.checkNotNullParameter(other, "other");
        // Sorts in ascending order of layer index, so a layer with index 1 comes before one with
        // index 3.
        return AccountUtils.compare(getLayerIndex(), other.getLayerIndex());
    }

    @Override // com.motorola.journal.note.NoteLayer
    public NoteContainer getLayerOwner() {
        return this.owner;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public final RectF getRect() {
        return this.bounds;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public void onDestroy() {
    }

    @Override // com.motorola.journal.note.NoteLayer
    public void onPaperChanged(Paper paper) {
        AccountUtils.checkNotNullParameter(paper, "paper");
    }

    @Override // com.motorola.journal.note.NoteLayer
    public void onRestoreInstanceState(Bundle bundle) {
        AccountUtils.checkNotNullParameter(bundle, "savedInstanceState");
    }

    @Override // com.motorola.journal.note.NoteLayer
    public void onSaveInstanceState(Bundle bundle) {
        AccountUtils.checkNotNullParameter(bundle, "outState");
    }

    @Override // com.motorola.journal.note.NoteLayer
    public void setMargins(int left, int top, int right, int bottom) {
        // Only left and top are stored; the right and bottom margins are dropped.
        setOffsetX(left);
        setOffsetY(top);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public void setSelected(boolean selected) {
        // The flag is not stored. The layer is only invalidated so that it gets drawn again.
        CoroutineUtils.invalidateLayer(this);
    }

    @Override // com.motorola.journal.note.NoteLayer
    public void setVisible(boolean visible) {
    }

    @Override // com.motorola.journal.note.NoteLayer
    public final Rectable union(RectF rectF) {
        // Grows this layer's bounds by the given rect and returns the layer, so calls can be
        // chained.
        AccountUtils.unionRectable(this, rectF);
        return this;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public void transformBounds(RectF rectF, RectF overScrollRect, int flags) {
        AccountUtils.checkNotNullParameter(rectF, "rect");
        AccountUtils.checkNotNullParameter(overScrollRect, "overScrollRect");
        // The rect is copied into scrollRect before the redraw request, so later changes the
        // caller makes to its own rect do not reach the layer.
        this.scrollRect.set(rectF);
        CoroutineUtils.requestRedraw(this);
    }

    @Override // com.motorola.journal.note.NoteLayer
    public Object deleteNote(NoteContent noteContent, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public List getSegments() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public Object restoreNote(NoteContent noteContent, Continuation continuation) {
        // Returns null at once, without suspending.
        return null;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public boolean handleTouch(MotionEvent motionEvent) {
        AccountUtils.checkNotNullParameter(motionEvent, "event");
        // Returning false leaves the touch to other handlers.
        return false;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public int getLayerHeight() {
        return this.offsetY;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public int getLayerIndex() {
        return this.layerId;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public int getLayerType() {
        return 0;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public int getLayerDepth() {
        // By default a layer reports the largest possible depth.
        return Integer.MAX_VALUE;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public boolean isEditable() {
        return false;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public boolean isLocked() {
        // By default a layer is locked and not editable until a subclass says otherwise.
        return true;
    }

    @Override // com.motorola.journal.note.NoteLayer
    public int getLayerOrder() {
        return this.offsetX;
    }

    /** The container of this layer. */
    public NoteContainer getNoteView() {
        return this.owner;
    }

    /** The layer this layer belongs to: itself for a layer without a group (draw layers return their group). */
    public NoteLayer getLayerParent() {
        return this;
    }
}
