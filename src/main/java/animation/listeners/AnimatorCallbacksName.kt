package animation.listeners

/** The record panel's name for the no-op animator callbacks. */
typealias AnimatorCallbacks = AnimatorCallbacks_start
