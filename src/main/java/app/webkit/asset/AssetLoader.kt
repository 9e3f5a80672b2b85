package app.webkit.asset

import android.content.Context

/** Opens the app's assets for [app.webkit.handler.AssetPathHandler]. */
class AssetLoader(val context: Context, val flags: Int)
