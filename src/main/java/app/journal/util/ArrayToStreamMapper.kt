/*
 * Turns an object-array argument into a sequential Stream via Arrays.stream; any other value,
 * primitive arrays included, fails the cast.
 */
package app.journal.util

import java.util.Arrays

class ArrayToStreamMapper : (Any?) -> Any? {
    companion object {
        @JvmField
        val instance = ArrayToStreamMapper()
    }

    override fun invoke(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val array = value as Array<Any?>
        return Arrays.stream(array)
    }
}
