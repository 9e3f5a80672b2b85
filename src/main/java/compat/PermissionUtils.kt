/*
 * Reports whether the app holds a permission through ContextCompat: 0 means granted, -1 denied.
 */
package compat

import android.content.Context
import androidx.core.content.ContextCompat

/** Permission checks (0 = PackageManager.PERMISSION_GRANTED). */
object PermissionUtils {
    fun checkPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
