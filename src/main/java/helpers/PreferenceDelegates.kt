/*
 * Forwards all arguments unchanged to app.journal.util.preferenceProperty to build a Boolean
 * preference delegate.
 */
package helpers

import android.content.SharedPreferences
import app.journal.util.preferenceProperty
import kotlin.properties.ReadWriteProperty

/** The merged note's preference delegate: app.journal.util.preferenceProperty for a Boolean. */
object PreferenceDelegates {
    /**
     * The Boolean default fixes the delegate's property type, while observe and onChange pass
     * through untouched.
     */
    fun booleanPreference(
        prefs: SharedPreferences,
        key: String,
        defaultValue: Boolean,
        observe: Boolean,
        onChange: ((Any?) -> Unit)?,
    ): ReadWriteProperty<Any?, Boolean> = preferenceProperty(prefs, key, defaultValue, observe, onChange)
}
