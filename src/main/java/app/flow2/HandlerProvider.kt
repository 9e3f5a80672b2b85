/*
 * Supplies an optional Handler: MAIN builds a new Handler on the main looper at every call, while
 * EMPTY, or any other index, returns null.
 */
package app.flow2

import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Lambda

class HandlerProvider(@JvmField val index: Int) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (index) {
            0 -> Handler(Looper.getMainLooper())
            else -> null
        }
    }

    companion object {
        @JvmField
        val MAIN = HandlerProvider(0)

        @JvmField
        val EMPTY = HandlerProvider(1)
    }
}
