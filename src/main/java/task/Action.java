package task;

/**
 * A releasable unit: run() releases it; release() is the same call under the name Kotlin callers use.
 */
public interface Action extends Runnable {
    default void release() {
        run();
    }
}
