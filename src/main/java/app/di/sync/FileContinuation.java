/*
 * Suspension state for DrawLayerParentImpl.writeThumbnail, keeping file, owner, label and result
 * between resumes. On resume, invokeSuspend stores the value, sets label's sign bit and re-enters
 * writeThumbnail with two null arguments and itself.
 */
package app.di.sync;

import java.io.File;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileContinuation extends ContinuationImpl {
    public File file;
    public final DrawLayerParentImpl host;
    public int label;
    public DrawLayerParentImpl owner;
    public Object result;

    public FileContinuation(DrawLayerParentImpl drawLayerParentImpl, Continuation continuation) {
        super(continuation);
        this.host = drawLayerParentImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.writeThumbnail(null, null, this);
    }
}
