package androidx.lifecycle

/** Checks of the listeners kept on views. */
object LifecycleHelpers {
    fun checkListener(listener: Any?) {
        checkNotNull(listener) { "listener" }
    }
}
