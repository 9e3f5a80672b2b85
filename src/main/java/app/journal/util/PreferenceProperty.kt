package app.journal.util

import android.content.Context
import storage.StorageUtils
import kotlin.reflect.KProperty

abstract class PreferenceProperty(
    val defaultValue: Any,
    key: String
) {
    private val preference: SharedPreferenceProperty = StorageUtils.createSharedPreferenceProperty(
        (com.bumptech.glide.d_2.K().a.d.a(null, Context::class, null) as Context)
            .getSharedPreferences("com.motorola.stylus_preferences", Context.MODE_PRIVATE),
        key, defaultValue, true, null
    )

    /**
     * When devModeSetting is false, the stored preference is ignored and defaultValue is always
     * returned.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): Any {
        return (if (devModeSetting) {
            preference.getValue(thisRef, property)
        } else defaultValue)
    }
}
