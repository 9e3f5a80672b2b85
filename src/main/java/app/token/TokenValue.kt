/*
 * Wraps the string that TokenFactory builds from a KClass as a Token. Equality and the hash code
 * depend only on that string.
 */
package app.token

import reflection.TokenFactory
import kotlin.reflect.KClass

class TokenValue(source: KClass<*>) : Token {
    override val value: String =TokenFactory.create(source)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an object of any other class is never equal, even if it
        // holds the same value.
        if (javaClass != other?.javaClass) return false

        other as TokenValue

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "q:'$value'"
}
