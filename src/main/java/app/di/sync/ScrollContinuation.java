/*
 * Suspension state for DrawLayerParentImpl.loadWithSize, holding the ResultCallback, owner, label
 * and result across resumes. On resume, invokeSuspend saves the value, sets label's sign bit and
 * re-enters loadWithSize with two nulls and itself.
 */
package app.di.sync;

import functions.ResultCallback;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScrollContinuation extends ContinuationImpl {
    public final DrawLayerParentImpl host;
    public int label;
    public ResultCallback layer;
    public DrawLayerParentImpl owner;
    public Object result;

    public ScrollContinuation(DrawLayerParentImpl drawLayerParentImpl, Continuation continuation) {
        super(continuation);
        this.host = drawLayerParentImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.loadWithSize(null, null, this);
    }
}
