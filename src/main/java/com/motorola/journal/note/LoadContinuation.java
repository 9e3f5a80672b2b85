/*
 * Suspension state for NoteLayerGroup.loadLayersData, with fields for the group, the note and the
 * saved-state handle. invokeSuspend stores the resumed value, sets the top bit of suspendState and
 * re-enters loadLayersData with null for both leading arguments, so the call must carry on from
 * this object's fields.
 */
package com.motorola.journal.note;

import androidx.lifecycle.SavedStateHandle;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadContinuation extends ContinuationImpl {
    public NoteLayerGroup target;
    public DrawNote drawNote;
    public SavedStateHandle lifecycleOwner;
    public Object result;
    public int suspendState;
    public final NoteLayerGroup outer;

    public LoadContinuation(NoteLayerGroup noteLayerGroup, Continuation continuation) {
        super(continuation);
        this.outer = noteLayerGroup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendState |= Integer.MIN_VALUE;
        return this.outer.loadLayersData(null, null, this);
    }
}
