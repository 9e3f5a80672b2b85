package concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Runs the block on the main thread. */
fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job = MainScope().launch(Dispatchers.Main, block = block)
