/*
 * Runs one resumption of a coroutine as a scheduler task. run() unwraps the delegate into a
 * DispatchedContinuation, installs its thread context, reads the subclass state through
 * takeState(), and resumes the continuation with a value, an exception or a cancellation cause.
 * Subclasses supply the state, how it splits into a result or an exception, and what to release
 * when a cancelled job drops the result. Any throwable escaping that path, or thrown by the task
 * context's afterTask, goes through handleFatalException to the coroutine exception handler.
 */
package app.coroutine.task

import app.coroutine.error.CoroutinesInternalError
import app.coroutine.scheduling.NonBlockingContext
import app.coroutine.scheduling.Task
import app.coroutine.util.handleCoroutineException
import app.coroutine.util.isCancellableMode
import app.util.functions.DispatchedContinuation
import app.util.functions.ThreadContext
import com.bumptech.glide.c_2
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * resumeMode decides, through isCancellableMode, whether an inactive Job in the context overrides
 * a successful result.
 */
abstract class DispatchedTask(@JvmField var resumeMode: Int) : Task(0L, NonBlockingContext) {

    abstract val delegate: Continuation<Any?>
    /**
     * Only a CompletedExceptionally state counts as a failure; any other state yields null here.
     */
    open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause
    open fun getSuccessfulResult(state: Any?): Any? = state
    abstract fun takeState(): Any?
    abstract fun cancelResult(state: Any?, cause: CancellationException)

    /**
     * Reports an exception thrown by the task itself or by the task context after it ran.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        // When both are set, the finally exception is attached as suppressed, so one error reaches
        // the handler carrying both; cause below is non-null because at least one of the two is
        // set.
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError(
            "Fatal exception in coroutines machinery for " + this +
                ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        handleCoroutineException(delegate.context, reason)
    }

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // A delegate of any other type throws ClassCastException here, which the outer catch
            // turns into a fatal exception.
            val delegate = delegate as DispatchedContinuation<Any?>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val context = continuation.context
            val oldValue = ThreadContext.updateThreadContext(context, countOrElement)
            val undispatchedCompletion = if (oldValue !== ThreadContext.NO_THREAD_ELEMENTS) {
                c_2.W0(continuation, context, oldValue)
            } else {
                null
            }
            try {
                val currentContext = continuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && resumeMode.isCancellableMode) currentContext[Job] else null
                // Example: in a cancellable mode with a successful state and a cancelled job,
                // cancelResult receives the state and the continuation gets the job's
                // CancellationException instead of the value.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelResult(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                // The thread context is restored unless an undispatched completion keeps it
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContext.restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask runs even after a fatal error, and its own failure is captured rather than
            // thrown, so both can be reported together.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

}
