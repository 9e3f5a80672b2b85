package widget

/**
 * A confirm dialog's state: whether the user confirmed, and what runs then (ClickHandler kind 10
 * sets both from its confirm button).
 */
open class WidgetConfirmDialog {
    @JvmField
    var confirmed = false

    @JvmField
    var onConfirm: (() -> Unit)? = null
}
