package task

/** CaptureLambda's default kind: a future cancelled when its waiting coroutine is cancelled. */
typealias PendingTask = java.util.concurrent.Future<*>
