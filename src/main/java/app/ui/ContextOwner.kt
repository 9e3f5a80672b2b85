package app.ui

/** The `is ContextOwner -> owner.context` host check: a type whose context is never null. */
typealias ContextOwner = android.app.Dialog
