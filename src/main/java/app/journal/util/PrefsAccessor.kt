/*
 * Provides one function object per SharedPreferences operation. A getter returns the stored value
 * or the passed default, and a setter writes the value through an editor and applies it. The
 * companion holds ready instances for boolean, float, int, long and string, and invoke picks the
 * operation from kind.
 */
package app.journal.util

import android.content.SharedPreferences

/**
 * Even kinds read and odd kinds write; any kind outside 0 to 8 falls to the string setter, so kind
 * 42 writes a string.
 */
class PrefsAccessor(val kind: Int) : (Any?, Any?, Any?) -> Any? {
    companion object {
        @JvmField
        val booleanGetter = PrefsAccessor(0)
        @JvmField
        val booleanSetter = PrefsAccessor(1)
        @JvmField
        val floatGetter = PrefsAccessor(2)
        @JvmField
        val floatSetter = PrefsAccessor(3)
        @JvmField
        val intGetter = PrefsAccessor(4)
        @JvmField
        val intSetter = PrefsAccessor(5)
        @JvmField
        val longGetter = PrefsAccessor(6)
        @JvmField
        val longSetter = PrefsAccessor(7)
        @JvmField
        val stringGetter = PrefsAccessor(8)
        @JvmField
        val stringSetter = PrefsAccessor(9)
    }

    /**
     * All three arguments are cast, so a prefs that is not a SharedPreferences or a key that is
     * not a String throws ClassCastException. Numbers go through Number: an Int 1 passed to the
     * float getter becomes 1.0f, and a Long 4294967297 passed to the int setter is stored as 1.
     */
    override fun invoke(prefs: Any?, key: Any?, value: Any?): Any? {
        when (this.kind) {
            0 -> return (prefs as SharedPreferences).getBoolean(key as String, (value as Boolean))
            1 -> {
                val editor = (prefs as SharedPreferences).edit()
                editor.putBoolean(key as String, (value as Boolean))
                // apply() returns Unit; the edit lands in memory at once and reaches disk
                // asynchronously.
                return editor.apply()
            }
            2 -> return (prefs as SharedPreferences).getFloat(key as String, (value as Number).toFloat())
            3 -> {
                val editor = (prefs as SharedPreferences).edit()
                editor.putFloat(key as String, (value as Number).toFloat())
                return editor.apply()
            }
            4 -> return (prefs as SharedPreferences).getInt(key as String, (value as Number).toInt())
            5 -> {
                val editor = (prefs as SharedPreferences).edit()
                editor.putInt(key as String, (value as Number).toInt())
                return editor.apply()
            }
            6 -> return (prefs as SharedPreferences).getLong(key as String, (value as Number).toLong())
            7 -> {
                val editor = (prefs as SharedPreferences).edit()
                editor.putLong(key as String, (value as Number).toLong())
                return editor.apply()
            }
            // A null default is allowed here, so a missing key yields null.
            8 -> return (prefs as SharedPreferences).getString(key as String, (value as String?))
            else -> {
                val editor = (prefs as SharedPreferences).edit()
                editor.putString(key as String, (value as String?))
                return editor.apply()
            }
        }
    }
}
