/*
 * Suspension state for NoteLayerGroup.loadAllLayers, with three untyped slots for saved values,
 * the last result and the label. Each resume stores the incoming result, flags the label and calls
 * loadAllLayers again on the owning group, with this object as its continuation.
 */
package com.motorola.journal.note;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadAllLayersContinuation extends ContinuationImpl {
    public Object savedFirst;
    public Object savedSecond;
    public Object savedThird;
    public Object result;
    // the high bit marks a resumed call
    public int label;
    public final NoteLayerGroup owner;

    public LoadAllLayersContinuation(NoteLayerGroup noteLayerGroup, Continuation continuation) {
        super(continuation);
        this.owner = noteLayerGroup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return NoteLayerGroup.loadAllLayers(this.owner, null, null, this);
    }
}
