package app.composer.pool

import android.content.Context
import android.view.View

/**
 * Pool of pre-created editor views. ComposerPoolPreloader fills [available] up to [poolSize] while
 * the main queue is idle; views handed back are kept while the pool holds fewer than [maxSize].
 */
abstract class ComposerPool {
    @JvmField
    val lock = Any()

    @JvmField
    val available = ArrayList<View>()

    @JvmField
    var poolSize = 1

    /** Application context the pooled views are rebound to; set once at startup. */
    lateinit var appContext: Context

    val items: ArrayList<View> get() = available

    val maxSize: Int get() = poolSize

    var context: Context
        get() = appContext
        set(value) {
            appContext = value
        }

    abstract fun bindComposer(context: Context, view: View)
}
