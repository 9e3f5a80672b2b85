/*
 * Continuation that holds the state of a suspended LocalDoodleLayer.saveOthers call. On resume it
 * stores the result, sets the top bit of state and calls saveOthers again with itself.
 */
package app.doodle;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public int state;
    public final LocalDoodleLayer owner;
    public Object result;

    public RetryContinuation(LocalDoodleLayer localDoodleLayer, Continuation continuation) {
        super(continuation);
        this.owner = localDoodleLayer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.saveOthers(null, this);
    }
}
