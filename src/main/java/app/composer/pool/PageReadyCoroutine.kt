package app.composer.pool

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs once the composer's page is ready (the visual state callback and the client's page-finished
 * have both fired): the composer prepares its page.
 */
class PageReadyCoroutine(private val webView: ComposerWebView, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        webView.onPrepare()
    }
}
