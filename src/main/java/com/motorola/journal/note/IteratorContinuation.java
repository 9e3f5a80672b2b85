/*
 * Suspension state for NoteLayerGroup.measureLayers: an iterator, the last result and the label.
 * On resume, invokeSuspend saves the result, flags the label and passes this object back to
 * measureLayers, whose only other argument is the owning group.
 */
package com.motorola.journal.note;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {
    public Iterator iterator;
    public Object result;
    // the high bit marks a resumed call
    public int label;
    public final NoteLayerGroup owner;

    public IteratorContinuation(NoteLayerGroup noteLayerGroup, Continuation continuation) {
        super(continuation);
        this.owner = noteLayerGroup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return NoteLayerGroup.measureLayers(this.owner, this);
    }
}
