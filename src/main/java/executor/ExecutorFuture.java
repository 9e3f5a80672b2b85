/*
 * Adds to Future an execute method taking a task and an executor.
 */
package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutorFuture extends Future
{
    void execute(Runnable representing, Executor result);
}
