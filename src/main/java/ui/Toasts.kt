package ui

import android.content.Context
import android.widget.Toast
import app.actions.AppScope

/** Shows a short toast of the string (ViewCallbackLambda kind 6: the title's length limit). */
fun showToast(context: Context, resId: Int): Toast = AppScope.showToast(context, resId, false, 0)
