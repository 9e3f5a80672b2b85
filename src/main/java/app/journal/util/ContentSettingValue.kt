/*
 * Presents one entry of an Android settings table as a Kotlin property delegate. The getter and
 * setter are reached by reflection on the settings class passed in. The value type is fixed by the
 * runtime type of defaultValue, which selects a matching reader and writer from
 * HiddenSettingsAccessor. The initial value is read into a cache when the object is built. When
 * observing, a PreferenceObserver is registered on the setting's URI, reads are served from the
 * cache, and refresh reloads it. Otherwise every read goes to the resolver. Writes update the
 * cache first and then write through, and perform or unregisterObserver removes the observer.
 */
package app.journal.util

import android.content.ContentResolver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import task.OnceTask
import java.lang.reflect.Method
import kotlin.reflect.KProperty

class ContentSettingValue<T : Any>(
    private val settingsClass: Class<*>,
    private val resolver: ContentResolver,
    private val settingName: String,
    private val defaultValue: T,
    onChange: ((T) -> Unit)? = null,
    observeFlag: Boolean = false,
) : OnceTask() {
    /**
     * Only Int, Long, Float, String and Boolean defaults are accepted. Any other type, for example
     * a Double default, throws IllegalArgumentException while the object is being built.
     */
    private val reader = when (defaultValue) {
        is Int -> HiddenSettingsAccessor.INT_GETTER
        is Long -> HiddenSettingsAccessor.LONG_GETTER
        is Float -> HiddenSettingsAccessor.FLOAT_GETTER
        is String -> HiddenSettingsAccessor.STRING_GETTER
        is Boolean -> HiddenSettingsAccessor.BOOLEAN_GETTER
        else -> throw IllegalArgumentException("Settings not support $defaultValue")
    }
    private val writer = when (defaultValue) {
        is Int -> HiddenSettingsAccessor.INT_SETTER
        is Long -> HiddenSettingsAccessor.LONG_SETTER
        is Float -> HiddenSettingsAccessor.FLOAT_SETTER
        is String -> HiddenSettingsAccessor.STRING_SETTER
        is Boolean -> HiddenSettingsAccessor.BOOLEAN_SETTER
        else -> throw IllegalArgumentException("Settings not support $defaultValue")
    }
    /**
     * Passing an onChange callback turns observing on even when observeFlag is false.
     */
    private val observing = observeFlag || onChange != null
    private val observer: PreferenceObserver? =
        if (observing) PreferenceObserver(
            Handler(Looper.getMainLooper()), this, onChange
        )
        else null
    /**
     * This read happens once at construction in both modes. Without observing, the cached value is
     * never used for reads.
     */
    private var cachedValue: Any = reader.invoke(
        settingsClass,
        resolver,
        settingName,
        defaultValue
    )

    init {
        // getUriFor is looked up and called even when not observing, so a settings class without
        // that static method fails construction for every instance.
        val method: Method = settingsClass.getDeclaredMethod("getUriFor", String::class.java)
        method.setAccessible(true)
        val uri = method.invoke(null, settingName) as Uri
        if (observing) {
            // Registration passes false for descendants, so only a change to this exact setting
            // URI reaches the observer.
            resolver.registerContentObserver(uri, false, observer!!)
        }
    }

    /**
     * Unregisters only when init registered an observer; without observing this does nothing.
     */
    override fun perform() {
        if(observing) {
            resolver.unregisterContentObserver(observer!!)
        }
    }

    private fun current(thisRef: Any?, property: KProperty<*>): Any {
        // While observing, the cache is current only as far as the observer has called refresh
        // since the last change.
        return if (observing) {
            cachedValue
        } else {
            reader.invoke(
                settingsClass,
                resolver,
                settingName,
                defaultValue
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = current(thisRef, property) as T

    /** The current value, read as the delegate reads it. */
    fun getValue(): Any = getValue(null, ::settingName)

    /**
     * The cache is set before the write. If a write fails and the failure is swallowed, later
     * observed reads return the new value although the stored setting may not have changed.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any) {
        cachedValue = value
        runCatching { writer.invoke(
            settingsClass,
            resolver,
            settingName,
            value
        ) as Boolean }.onFailure {
            Log.e(
                "ContentProviderValue", "error", it,
            )
            // The failure is matched by the text of the thrown throwable. Matching failures are
            // only logged; every other failure is rethrown to the caller.
            if (!it.toString().contains("SecurityException")) {
                throw it
            }
        }
    }

    /** Reads the setting again into the cache (PreferenceObserver, on a change). */
    fun refresh(): Any {
        // Uses the same default as construction, so a setting that has been removed reads back as
        // defaultValue.
        cachedValue = reader.invoke(settingsClass, resolver, settingName, defaultValue)
        return cachedValue
    }

    /** The current value (GestureLockItem). */
    fun readValue(): Any = getValue()

    /** Stops observing the setting. */
    fun unregisterObserver() = perform()
}
