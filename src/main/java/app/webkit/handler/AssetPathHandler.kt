package app.webkit.handler

import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import app.webkit.asset.AssetLoader

/** Serves a path below the matched prefix from the app's assets (androidx.webkit's AssetsPathHandler). */
class AssetPathHandler : WebViewAssetLoader.PathHandler {
    lateinit var assetLoader: AssetLoader

    override fun handle(path: String): WebResourceResponse? =
        WebViewAssetLoader.AssetsPathHandler(assetLoader.context).handle(path)
}
