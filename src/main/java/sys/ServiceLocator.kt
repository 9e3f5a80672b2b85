/*
 * Looks up a system service by class through ContextCompat; null when the service is unavailable.
 */
package sys

import android.content.Context
import androidx.core.content.ContextCompat

/** System service lookup (ContextCompat.getSystemService). */
object ServiceLocator {
    @JvmStatic
    fun <T> getService(context: Context, serviceClass: Class<T>): T? = ContextCompat.getSystemService(context, serviceClass)
}
