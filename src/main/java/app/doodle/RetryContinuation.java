package app.doodle;

/**
 * Continuation for LocalDoodleLayer.saveOthers. On resumption it re-enters saveOthers, passing
 * itself.
 */
public final class RetryContinuation extends y6.c_2 {
    public int state;
    public final LocalDoodleLayer owner;
    public Object result;

    public RetryContinuation(LocalDoodleLayer localDoodleLayer, w6.e_2 continuation) {
        super(continuation);
        this.owner = localDoodleLayer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of state before re-entry.
        this.state |= Integer.MIN_VALUE;
        return this.owner.saveOthers(null, this);
    }
}
