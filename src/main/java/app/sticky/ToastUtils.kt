package app.sticky

import android.content.Context
import android.widget.Toast
import app.actions.AppScope

/** The toast of ShowMessageRunnable (a sticky that cannot be added). */
object ToastUtils {
    fun makeToast(context: Context, resId: Int): Toast = AppScope.makeToast(context, resId, false, 0)
}
