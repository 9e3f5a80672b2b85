/*
 * Creates executor threads from the default factory, wrapping each task in WrappedRunnable and
 * naming the threads GAC_Executor[0], GAC_Executor[1] and so on.
 */
package app.executor;

import concurrent.WrappedRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter = new AtomicInteger();
    public final ThreadFactory delegate = Executors.defaultThreadFactory();
    public final String namePrefix = "GAC_Executor";

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = this.delegate.newThread(new WrappedRunnable(r));
        // getAndIncrement is atomic, so concurrent calls never get the same number.
        thread.setName(this.namePrefix + "[" + this.threadCounter.getAndIncrement() + "]");
        return thread;
    }
}
