package g4

import android.view.View
import app.di.util.AccountUtils

/** R8-merged statics of the text note: the permission snackbar with its settings action. */
object e_2 {
    @JvmStatic
    fun X(view: View, messageRes: Any, action: () -> Any?) = AccountUtils.showSnackbar(view, messageRes as Int) { action() }
}
