package app.journal.util

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the preferences under key (a SharedPreferenceProperty); observe keeps the
 * value in step with changes made elsewhere.
 */
@Suppress("UNCHECKED_CAST")
fun <T> preferenceProperty(
    prefs: SharedPreferences,
    key: String,
    defaultValue: T,
    observe: Boolean,
    onChange: ((Any?) -> Unit)?,
): ReadWriteProperty<Any?, T> {
    val preference = SharedPreferenceProperty(prefs, key, defaultValue, observe, onChange as Function1<Any?, Any?>?)
    return object : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = preference.getValue(property) as T

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = preference.setValue(value, property)
    }
}
