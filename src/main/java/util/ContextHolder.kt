package util

/** The `is ContextHolder -> x.context` host check: a type whose context is never null. */
typealias ContextHolder = android.app.Dialog
