package com.motorola.journal.note;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.List;

import task.Action;
import app.di.note.NoteHeaderLoader;
import app.note.background.PaperChangeListener;

/**
 * Contract for one note layer. It combines segment hosting, bounds, header loading, paper-change
 * handling, ordering through Comparable, and Action.
 */
public interface NoteLayer extends SegmentHost, Rectable, NoteHeaderLoader, PaperChangeListener, Comparable, Action {
    void computeBounds(RectF rectF);

    void draw2(Canvas canvas, DrawContext drawContext);

    RectF getBounds2();

    NoteContainer getLayerOwner();

    int getNoteHeight();

    int getNoteWidth();

    void setMargins(int i, int i2, int i3, int i4);

    void transformBounds(RectF rectF, RectF rectF2, int i);

    int getLayerIndex();

    boolean isEditable();

    void onDestroy();

    boolean handleTouch(MotionEvent motionEvent);

    List getSegments();

    int getLayerType();

    int getLayerWidth();

    int getLayerHeight();

    boolean isLocked();

    void onRestoreInstanceState(Bundle bundle);

    void onSaveInstanceState(Bundle bundle);

    void setSelected(boolean z);

    void setVisible(boolean z);

    // Defaults for what only some layers have.

    /** The layer's kind, as listed by the layer group's tool types. */
    default int getType() {
        return getLayerWidth();
    }

    default int getLayerDepth() {
        return Integer.MAX_VALUE;
    }

    default int getLayerOrder() {
        return 0;
    }

    default void setLayerBounds(int left, int top, int right, int bottom) {
        setMargins(left, top, right, bottom);
    }

    default boolean shouldStayOnTop() {
        return false;
    }

    default void onNoteChanged(NoteChange change, DrawNote note) {
    }

    default void setMode(int mode) {
    }

    default void setStyle(int style) {
    }

    /** Redo: the record goes back onto the layer. */
    default void applyEdit(Recyclable record) {
        removeSegment(record);
    }

    /** The screen is being left without a prompt (MergedNotesActivity.finishWithoutPrompt); nothing by default. */
    default void onPause() {
    }

    /** The same as transformBounds (StateUpdateLambda kind 1's name). */
    default void updateRects(RectF rect, RectF overScrollRect, int flags) {
        transformBounds(rect, overScrollRect, flags);
    }

    /** The context of the layer's container. */
    default android.content.Context getRequireContext() {
        return getLayerOwner().getRequireContext();
    }
}
