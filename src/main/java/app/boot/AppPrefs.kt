package app.boot

import android.app.Application
import android.content.SharedPreferences
import android.print.PrintAttributes
import androidx.preference.PreferenceManager
import org.koin.core.context.GlobalContext

/**
 * The app's default SharedPreferences (the settings screens write the same file). The Application
 * comes from Koin, so this is first read after KoinInitializer ran.
 */
object AppPrefs {
    @JvmField
    val instance: AppPrefs = this

    @JvmField
    val applicationLazy: Lazy<Application> = lazy { GlobalContext.get().get<Application>() }

    val application: Application
        get() = applicationLazy.value

    @JvmField
    val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    @JvmField
    val prefs: SharedPreferences = sharedPreferences

    @JvmField
    val preferences: SharedPreferences = sharedPreferences

    @JvmField
    val store: SharedPreferences = sharedPreferences

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun putInt(value: Int, key: String) = prefs.edit().putInt(key, value).apply()

    /** Pen type ids are stored shifted into the high bits (type shl 41). */
    @JvmStatic
    fun putPenType(penType: Long) = prefs.edit().putLong("default_pen_type", penType).apply()

    @JvmStatic
    fun saveDefaultPenId(penId: Long) = putPenType(penId)

    /** The watermark switch of the settings: shared images get the app's mark. */
    @JvmStatic
    fun getIsAutoApplyWaterMarkPrefs(): Boolean = prefs.getBoolean("settings_instant_note_watermark", false)

    @JvmStatic
    fun isEnabled(): Boolean = getIsAutoApplyWaterMarkPrefs()

    @JvmStatic
    val isFlagEnabled: Boolean
        get() = getIsAutoApplyWaterMarkPrefs()

    /** What a print of notes asks the print service for: colour pages. */
    @JvmStatic
    fun printOptions(): PrintAttributes =
        PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR).build()
}
