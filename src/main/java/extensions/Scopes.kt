package extensions

import app.actions.AppScope
import kotlinx.coroutines.CoroutineScope

object Scopes {
    /** The app-wide scope, for work that must outlive a screen. */
    @JvmStatic
    fun defaultScope(): CoroutineScope = AppScope
}
