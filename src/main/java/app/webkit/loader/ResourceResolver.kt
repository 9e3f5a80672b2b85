/*
 * Builds one WebViewAssetLoader per rule, in list order, and resolve returns the first non-null
 * response, so an earlier matching rule wins; when no rule matches, it returns null.
 */
package app.webkit.loader

import android.net.Uri
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import app.webkit.handler.DomainHandler

/** Answers the WebView's requests from the given rules (androidx.webkit's WebViewAssetLoader). */
class ResourceResolver(handlers: List<DomainHandler>) {
    private val loaders = handlers.map {
        WebViewAssetLoader.Builder().setDomain(it.domain).setHttpAllowed(it.httpEnabled)
            .addPathHandler(it.path, it.handler).build()
    }

    fun resolve(uri: Uri): WebResourceResponse? = loaders.firstNotNullOfOrNull { it.shouldInterceptRequest(uri) }
}
