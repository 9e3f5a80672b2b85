package provider

import android.content.Context

/**
 * The Lenovo ID user data (tokens, TTLs, user name and id). Lenovo devices keep it in a platform
 * provider; here it is this app's own preferences file.
 */
object CursorQueries {
    private fun store(context: Context) = context.getSharedPreferences("lenovo_user_data", Context.MODE_PRIVATE)

    @JvmStatic
    fun writeUserData(context: Context, values: Map<String, String?>) {
        val editor = store(context).edit()
        values.forEach { (key, value) -> editor.putString(key, value) }
        editor.apply()
    }

    @JvmStatic
    fun readValue(context: Context, key: String?): String? = store(context).getString(key, null)

    @JvmStatic
    fun getString(context: Context, key: String?): String? = readValue(context, key)

    @JvmStatic
    fun readString(context: Context, key: String?): String? = readValue(context, key)

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = store(context).edit().putString(key, value).apply()

    @JvmStatic
    fun saveValue(context: Context, key: String, value: String?) = putString(context, key, value)

    @JvmStatic
    fun put(context: Context, key: String, value: String?) = putString(context, key, value)

    @JvmStatic
    fun clearUserData(context: Context) = store(context).edit().clear().apply()
}
