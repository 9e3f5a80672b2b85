/*
 * Action whose run lets only the first caller reach perform. getAndSet is atomic, so concurrent
 * callers cannot both pass, and nothing resets the flag.
 */
package task;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OnceTask implements Action {
    public final AtomicBoolean started = new AtomicBoolean(false);

    // Runs perform() at most once
    @Override
    public final void run() {
        if (!started.getAndSet(true)) {
            perform();
        }
    }

    public abstract void perform();
}
