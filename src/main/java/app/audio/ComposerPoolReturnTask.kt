/*
 * Waits briefly, then puts the composer back into its pool or evicts it, and finally launches a
 * cleanup task for the pool in the app-wide scope. All reads and writes of the pool's item list
 * happen while holding the pool's lock, so the size check and the add or remove happen together.
 */
package app.audio

import android.content.MutableContextWrapper
import app.composer.pool.ComposerCleanupTask
import app.actions.AppScope
import com.motorola.journal.note.text.composer.EditTextComposer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 短暂延迟后把 [composer] 还回复用池：池未满时重置并换回应用 Context 后入池，
 * 池已满时移出并释放，最后交由池执行清理任务。
 */
internal class ComposerPoolReturnTask(
    private final val composer: EditTextComposer
) : suspend (CoroutineScope) -> Unit {
    constructor(composer: EditTextComposer, completion: Continuation<*>?) : this(composer)

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends 5 ms before touching the pool. If the coroutine is cancelled during this wait,
        // the composer is neither returned nor released.
        delay(5L)
        val textComposer = composer.pool
        synchronized(textComposer.lock) {
            // With maxSize 4 and 3 items, the composer is reset and kept. With 4 items, it is
            // removed and released.
            if (textComposer.items.size < textComposer.maxSize) {
                composer.reset()
                (composer.context as MutableContextWrapper).setBaseContext(textComposer.appContext)
                // The contains check keeps the pool from holding the same composer twice if it is
                // returned again.
                if (!textComposer.items.contains(composer)) {
                    textComposer.items.add(composer)
                }
            } else {
                textComposer.items.remove(composer)
                composer.release()
            }
        }
        val composer2 = composer.pool
        // Cleanup is launched after the lock is released, in the app scope, so it runs
        // independently of this coroutine.
        AppScope.launch(ComposerCleanupTask(composer2))
    }
}
