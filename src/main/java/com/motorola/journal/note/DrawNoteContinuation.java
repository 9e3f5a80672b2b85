/*
 * Keeps the state of NoteLayerGroup.loadNoteData while it is suspended: the layer group, note and
 * handle it saved, the last result and the label. On resume, invokeSuspend stores the incoming
 * result, flags the label as resumed and calls loadNoteData again on the owning group, with this
 * object as its continuation.
 */
package com.motorola.journal.note;

import androidx.lifecycle.SavedStateHandle;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class DrawNoteContinuation extends ContinuationImpl {
    public NoteLayerGroup layerGroup;
    public DrawNote drawNote;
    public SavedStateHandle lifecycleValue;
    public Object result;
    // the high bit marks a resumed call
    public int label;
    public final NoteLayerGroup owner;

    public DrawNoteContinuation(NoteLayerGroup noteLayerGroup, Continuation continuation) {
        super(continuation);
        this.owner = noteLayerGroup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return NoteLayerGroup.loadNoteData(this.owner, null, null, this);
    }
}
