package futures

/** CaptureLambda kind 4: the completer of a future that a coroutine completes. */
typealias FutureCompleter = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
