package com.motorola.journal.note;

import androidx.lifecycle.b0_2;

import continuations.ContinuationImpl;
import coroutines.context.Continuation;

public final class LoadContinuation extends ContinuationImpl {
    public NoteLayerGroup target;
    public DrawNote drawNote;
    public b0_2 lifecycleOwner;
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
        // Setting the sign bit marks this as a resumed call, so loadLayersData continues from its
        // saved state instead of starting over.
        this.suspendState |= Integer.MIN_VALUE;
        return this.outer.loadLayersData(null, null, this);
    }
}
