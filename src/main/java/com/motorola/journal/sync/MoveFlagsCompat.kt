package com.motorola.journal.sync

import analytics.model.Event
import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.http.NetworkClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The metrics backend's endpoint: its base URL is the one the
 * "environment" setting chooses, unless the system property metrics.server points it elsewhere
 * (the stand-in server on this machine). Also the movement flags of SwipeTouchHelper.
 */
object MoveFlagsCompat {
    private var baseUrl = ""

    @JvmStatic
    fun instance(): MoveFlagsCompat = this

    @JvmStatic
    fun client(): MoveFlagsCompat = this

    fun setBaseUrl(url: String) {
        baseUrl = System.getProperty("metrics.server") ?: url
    }

    fun withBaseUrl(url: String): MoveFlagsCompat = apply { setBaseUrl(url) }

    /** Whether the backend answers its health check. */
    suspend fun healthCheck(): Boolean = withContext(Dispatchers.IO) {
        NetworkClient.instance.newCall(Request.Builder().url(baseUrl + "health").build()).execute()
            .use { it.isSuccessful }
    }

    /** Posts one event with the token; a refused post throws. */
    suspend fun postEvent(client: OkHttpClient, token: String, event: Event) = withContext(Dispatchers.IO) {
        val body = Gson().toJson(event).toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(baseUrl + "events").header("Authorization", token).post(body).build()
        client.newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("event post refused: " + it.code)
        }
    }

    /** Notes that the daily stats upload is scheduled. */
    @JvmStatic
    fun register(context: Context) {
        prefs(context).edit().putLong("daily_stats_scheduled_time", System.currentTimeMillis()).apply()
    }

    /** Notes the time of the last daily stats upload. */
    @JvmStatic
    fun recordUpload(context: Context) {
        prefs(context).edit().putLong("last_upload_time", System.currentTimeMillis()).apply()
    }

    private fun prefs(context: Context) = context.getSharedPreferences("metrics", Context.MODE_PRIVATE)

    /** An absolute direction (LEFT, RIGHT) back to the relative one (START, END) of the layout direction. */
    @JvmStatic
    fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int =
        ItemTouchHelper.Callback.convertToRelativeDirection(flags, layoutDirection)
}
