package app.webkit.handler

import androidx.webkit.WebViewAssetLoader

/** One rule of the asset loader: requests to [domain] under [path] go to [handler]. */
class DomainHandler(
    val domain: String,
    val path: String,
    val httpEnabled: Boolean,
    val handler: WebViewAssetLoader.PathHandler,
)
