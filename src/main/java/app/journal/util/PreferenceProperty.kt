/*
 * Base for property delegates that return a stored shared-preference value only while the global
 * setting moto_note_dev_mode reads true, and return defaultValue otherwise. The preferences and
 * the content resolver both come from the Context that d_2.K() returns.
 */
package app.journal.util

import android.content.Context
import kotlin.reflect.KProperty

abstract class PreferenceProperty(
    val defaultValue: Any,
    key: String
) {
    private val preference: SharedPreferenceProperty = SharedPreferenceProperty(
        (com.bumptech.glide.d_2.K().get(Context::class, null, null) as Context)
            .getSharedPreferences("com.motorola.stylus_preferences", Context.MODE_PRIVATE),
        key, defaultValue, true, null
    )

    /** The developer-mode switch: the global setting "moto_note_dev_mode" (off by default) the settings screen watches. */
    private val devModeSetting: Boolean
        get() = ContentSettingValue(android.provider.Settings.Global::class.java,
            (com.bumptech.glide.d_2.K().get(Context::class, null, null) as Context).contentResolver,
            "moto_note_dev_mode", false).getValue() as Boolean

    /**
     * Each access builds a new, unobserved ContentSettingValue, so the global setting is read from
     * the resolver on every get and no observer is registered.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): Any {
        return (if (devModeSetting) {
            preference.getValue(property)
        } else defaultValue)
    }
}
