/*
 * Base for a layer with no stored content. Each note I/O hook returns at once without touching the
 * note, edits and segment updates are ignored, and the layer always reports blank. Its bounds are
 * one RectF owned by the layer and handed out by getBounds2, so callers that write into it change
 * the layer's bounds. Subclasses can still override loadHeader, while the other hooks shown here
 * are final.
 */
package com.motorola.journal.note;

import android.graphics.RectF;

import androidx.lifecycle.SavedStateHandle;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public abstract class BlankNoteLayer extends LayerBase {
    public final RectF bounds = new RectF();

    public BlankNoteLayer(NoteContainer noteContainer, NoteLayerContract noteLayerContract, int i) {
        // The superclass receives the owner and the index i; the parent is only null-checked.
        super(noteContainer, i);
        Intrinsics.checkNotNullParameter(noteContainer, "layerOwner");
        Intrinsics.checkNotNullParameter(noteLayerContract, "layerParent");
    }

    @Override
    public final Object archiveNote(NoteContent noteContent, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final Object importNoteFromFile(NoteContent noteContent, File file, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final Object updateNote(NoteContent noteContent, Continuation continuation) {
        return null;
    }

    @Override
    public final RectF getBounds2() {
        return this.bounds;
    }

    @Override
    public final boolean isBlank() {
        return true;
    }

    @Override
    public final void perform() {
    }

    @Override
    public final void removeSegment(Recyclable recyclable) {
    }

    @Override
    public Object loadHeader(Note.Header header, SavedStateHandle lifecycleOwner, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public final void updateSegment(Recyclable recyclable, boolean z) {
    }
}
