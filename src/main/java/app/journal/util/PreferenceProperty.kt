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

    /**
     * When devModeSetting is false, the stored preference is ignored and defaultValue is always
     * returned.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): Any {
        return (if (devModeSetting) {
            preference.getValue(property)
        } else defaultValue)
    }
}
