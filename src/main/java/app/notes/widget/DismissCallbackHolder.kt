package app.notes.widget

/** A dialog's outcome for DismissHandler kind 2: onDismissed runs when it closes unconfirmed. */
open class DismissCallbackHolder {
    @JvmField
    var onDismissed: kotlin.jvm.functions.Function0<Unit>? = null

    @JvmField
    var confirmed: Boolean = false
}
