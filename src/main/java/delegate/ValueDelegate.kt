package delegate

import kotlin.reflect.KProperty

/** A property delegate whose value is stored by its owner (NoteUtils keeps it in a fragment's arguments). */
interface ValueDelegate {
    fun setDelegatedValue(thisRef: Any?, value: Any?, property: KProperty<*>)

    fun getDelegatedValueOf(thisRef: Any?, property: KProperty<*>): Any?
}
