package checks

/** Checks of the Kotlin runtime. */
object KotlinChecks {
    /** Drops the stack frames up to the last one of the named class, so the error points at its caller. */
    fun <T : Throwable> sanitizeStackTrace(className: String, throwable: T): T {
        val stack = throwable.stackTrace
        val last = stack.indexOfLast { it.className == className }
        throwable.stackTrace = stack.copyOfRange(last + 1, stack.size)
        return throwable
    }
}
