/*
 * Reads Android system properties once, when the object loads, through reflection on
 * android.os.SystemProperties. It stores the boolean ro.product.is_prc as isPrc and only logs an
 * integer panel-type property. It also keeps a reflective handle to the string getter for other
 * callers.
 */
package app.journal.util

import java.lang.reflect.Method

object SystemPropertiesReader {
    /**
     * False whenever the lookup or the call fails: a null method makes the invoke result null, and
     * casting null to Boolean throws into the catch.
     */
    @JvmField
    val isPrc: Boolean
    /**
     * Null if the get(String, String) lookup failed; it is looked up but not invoked here.
     */
    @JvmField
    val getMethod: Method?

    /** The same as [isPrc] (the name the note pages use). */
    val isPrcBuild: Boolean
        get() = isPrc

    /**
     * Runs before enabled is initialized, since Kotlin initializes in text order, so enabled
     * copies the final isPrc value.
     */
    init {
        var method : Method? = null
        var method2 : Method? = null
        var method3 : Method? = null
        try {
            method = Class.forName("android.os.SystemProperties").getDeclaredMethod("getBoolean", String::class.java, java.lang.Boolean.TYPE)
        } catch (throwable1: Throwable) {
            JournalLog.log("SystemProperties", "getBooleanMethod error", throwable1)
        }
        val getBooleanMethod = method
        isPrc = try {
            getBooleanMethod?.isAccessible = true
            val result = getBooleanMethod?.invoke(null, "ro.product.is_prc", java.lang.Boolean.FALSE)
            result as Boolean
        } catch (throwable: Throwable) {
            JournalLog.log("SystemProperties", "getBoolean error", throwable)
            false
        }
        try {
            method2 = Class.forName("android.os.SystemProperties").getDeclaredMethod("getInt", String::class.java, Integer.TYPE)
        } catch (throwable1: Throwable) {
            JournalLog.log("SystemProperties", "getIntMethod error", throwable1)
        }
        val getIntMethod = method2
        try {
            getIntMethod?.isAccessible = true
            // The value only goes to the debug log; a null method makes the cast fail, which is
            // logged as a getInt error.
            val num = getIntMethod?.invoke(null, "ro.vendor.display.paneltype", 0) as Int
            JournalLog.logDebugWithTag("SystemProperties", "num: " + num)
        } catch (throwable: Throwable) {
            JournalLog.log("SystemProperties", "getInt error", throwable)
        }
        try {
            method3 = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java, String::class.java)
        } catch (throwable1: Throwable) {
            JournalLog.log("SystemProperties", "getMethod error", throwable1)
        }
        getMethod = method3
    }

    /** The same as [isPrc] (the capture menu's slide-scan item reads it). */
    @JvmField
    val enabled: Boolean = isPrc
}
