package palette

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.boot.AppPrefs
import app.notes.widget.DismissCallbackHolder
import com.motorola.journal.note.widget.ColorPickerView

/**
 * The pen palette's colour picker dialog state (ClickHandler kind 3, "more colours"): the colour
 * it starts from, what hears the colour while picking (onColorChanged = captureCallback), what
 * takes the confirmed colour (viewCallback), and what restores the palette when the dialog is
 * left without confirming (selectionAction = onDismissed). Confirmed colours are kept as the
 * recent colours under recentColorSpKey.
 */
class ColorPickerOwner : DismissCallbackHolder() {
    lateinit var context: Context
    var recentColorSpKey: String? = null
    var initialColor: Int? = null

    @JvmField
    var onColorChanged: Function1<Any?, Any?>? = null

    var captureCallback: Function1<Any?, Any?>?
        get() = onColorChanged
        set(value) {
            onColorChanged = value
        }

    var viewCallback: Function1<Any?, Any?>? = null

    var selectionAction: kotlin.jvm.functions.Function0<Unit>?
        get() = onDismissed
        set(value) {
            onDismissed = value
        }

    /** The recent colours, oldest first. */
    fun colors(): List<Int> =
        AppPrefs.prefs.getString(recentColorSpKey ?: DEFAULT_KEY, null)
            ?.split(',')?.mapNotNull { it.trim().toIntOrNull() }.orEmpty()

    private fun remember(color: Int) {
        val recent = colors().filter { it != color } + color
        AppPrefs.prefs.edit().putString(recentColorSpKey ?: DEFAULT_KEY, recent.takeLast(MAX_RECENT).joinToString(",")).apply()
    }

    companion object {
        private const val DEFAULT_KEY = "recent_used_colors"
        private const val MAX_RECENT = 7

        /** OK of the picker: the colour is kept as recent, handed on, and the dialog closes. */
        @JvmStatic
        fun onColorConfirmed(owner: ColorPickerOwner, picker: ColorPickerView, dialog: AlertDialog) {
            owner.confirmed = true
            val color = picker.color
            owner.remember(color)
            owner.viewCallback?.invoke(color)
            dialog.dismiss()
        }
    }
}

/** A palette swatch whose colour the picker sets. */
typealias PaletteState = ColorSwatch
