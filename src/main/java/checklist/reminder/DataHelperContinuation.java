/*
 * Holds the suspended state of ChecklistReminderManager.loadTodos between suspension points: the
 * resumed result, the state label and a saved manager reference. On resumption it re-enters
 * loadTodos and passes itself as the continuation.
 */
package checklist.reminder;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DataHelperContinuation extends ContinuationImpl {
    public final ChecklistReminderManager dataHelper;
    public ChecklistReminderManager helper;
    public int label;
    public Object result;

    public DataHelperContinuation(ChecklistReminderManager dataHelper, Continuation completion) {
        super(completion);
        this.dataHelper = dataHelper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed so the state machine continues instead of restarting
        this.label |= Integer.MIN_VALUE;
        return this.dataHelper.loadTodos(this);
    }
}
