/*
 * Suspension state for NoteLayerGroup.waitForRenderIdle. invokeSuspend stores the resumed value in
 * result, sets the top bit of state and re-enters waitForRenderIdle with this same object, so the
 * call carries on from what this object holds.
 */
package com.motorola.journal.note;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FlowContinuation extends ContinuationImpl {
    public NoteLayerGroup owner;
    public Object result;
    public int state;
    public final NoteLayerGroup outer;

    public FlowContinuation(NoteLayerGroup noteLayerGroup, Continuation continuation) {
        super(continuation);
        this.outer = noteLayerGroup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return NoteLayerGroup.waitForRenderIdle(this.outer, this);
    }
}
