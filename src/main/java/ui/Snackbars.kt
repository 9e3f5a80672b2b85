package ui

import android.view.View
import app.di.util.AccountUtils

/** The merged note's snackbar (permission rationale with its action), as AccountUtils shows it. */
object Snackbars {
    fun show(view: View, resId: Int, action: () -> Any?) = AccountUtils.showSnackbar(view, resId) { action(); Unit }
}
