/*
 * Coroutine continuation whose resume path stores the resumed value and calls
 * CoroutineUtils.suspendNote again with itself.
 */
package com.motorola.journal.note;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import common.CoroutineUtils;

// Holds the state of a suspended suspendNote call.
public final class SuspendNoteContinuation extends ContinuationImpl {
    public Object owner;
    public Object note;
    public Object result;
    public int label;

    public SuspendNoteContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set before that call, and null is passed for the other two
        // arguments.
        this.label |= Integer.MIN_VALUE;
        return CoroutineUtils.suspendNote(null, null, this);
    }
}
