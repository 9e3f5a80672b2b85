package com.bumptech.glide

import analytics.model.Token
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import android.view.View
import androidx.preference.PreferenceManager
import app.draw.zoom.ZoomGestureHandler
import app.journal.util.AppState
import app.metrics.MetricPayload
import app.metrics.MetricsTask
import com.caverock.androidsvg.SVG
import com.google.android.material.math.MathUtils
import com.google.gson.Gson
import com.motorola.journal.R
import http.HttpException
import http.HttpResponse
import java.io.IOException
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import metrics.MetricsRunnable
import metrics.publish.MetricsPublisher
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Static helpers the app calls under this name: flow and geometry helpers, safe activity starts,
 * the share watermark, and the Lenovo ID client (HTTP calls, time stamps, metrics).
 */
object c_2 {
    /** The Lenovo ID server; the system property points it at a stand-in. */
    private val lenovoIdServer: String
        get() = System.getProperty("lenovoid.server", "https://sso-us.example/")

    @JvmStatic
    fun <T> E0(flow: Flow<T>, scope: CoroutineScope): Job = flow.launchIn(scope)

    @JvmStatic
    fun <T> N0(action: suspend (T) -> Unit, flow: Flow<T>): Flow<T> = flow.onEach(action)

    /** Kotlin callers passing a collector body written as a Java SuspendLambda. */
    @JvmStatic
    @JvmName("N0SuspendLambda")
    @Suppress("UNCHECKED_CAST")
    fun <T> N0(action: Function2<Any?, Any?, Any?>, flow: Flow<T>): Flow<T> = flow.onEach(action as suspend (T) -> Unit)

    @JvmStatic
    fun <T> n0(flow: Flow<T>, context: CoroutineContext): Flow<T> = flow.flowOn(context)

    @JvmStatic
    fun <T> j0(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = flow(block)

    @JvmStatic
    fun <T> y(channel: ReceiveChannel<T>): Flow<T> = channel.consumeAsFlow()

    @JvmStatic
    suspend fun <T> x(flow: Flow<T>, collector: FlowCollector<T>) = flow.collect(collector)

    /** Collects [flow] with a compiled suspend lambda that takes each value. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> x(flow: Flow<T>, action: Function2<Any?, Any?, Any?>) = flow.collect { (action as suspend (T) -> Unit)(it) }

    /** Linear interpolation from start to stop. */
    @JvmStatic
    fun F0(start: Float, stop: Float, fraction: Float): Float = MathUtils.lerp(start, stop, fraction)

    @JvmStatic
    fun i0(x1: Float, y1: Float, x2: Float, y2: Float): Double =
        Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble())

    /** The same distance, from a first point given in doubles (StickyGestureListener's scale). */
    @JvmStatic
    fun i0(x1: Double, y1: Double, x2: Float, y2: Float): Double = Math.hypot(x2 - x1, y2 - y1)

    /** Direction from the first point to the second, in degrees. */
    @JvmStatic
    fun v(x1: Float, y1: Float, x2: Float, y2: Float): Float =
        Math.toDegrees(Math.atan2((y2 - y1).toDouble(), (x2 - x1).toDouble())).toFloat()

    /** The visible part of the content, in content coordinates. */
    @JvmStatic
    fun u0(handler: ZoomGestureHandler): RectF =
        RectF(0f, 0f, handler.viewSize.x, handler.viewSize.y).also { handler.inverseMatrix.mapRect(it) }

    @JvmStatic
    fun V0(svg: SVG, bitmap: Bitmap) = svg.renderToCanvas(Canvas(bitmap))

    @JvmStatic
    fun Q0(intent: Intent, key: String, value: String?): Intent = intent.putExtra(key, value)

    @JvmStatic
    fun R0(context: Context?, view: View?, newTask: Boolean, intent: Intent): Boolean =
        R0(context, view, newTask, arrayOf(intent))

    /**
     * Starts the activities; newTask is set where the context is no activity. A view makes the
     * start grow out of it. Returns false when no activity handles an intent, or without a context.
     */
    @JvmStatic
    fun R0(context: Context?, view: View?, newTask: Boolean, intents: Array<Intent>): Boolean {
        context ?: return false
        if (newTask) {
            intents.forEach { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        }
        val options = view?.let { ActivityOptions.makeScaleUpAnimation(it, 0, 0, it.width, it.height).toBundle() }
        return try {
            context.startActivities(intents, options)
            true
        } catch (e: ActivityNotFoundException) {
            Log.w("c_2", "no activity for ${intents.last()}", e)
            false
        }
    }

    /** The app's mark at the bottom right of a shared image. */
    @JvmStatic
    fun H0(canvas: Canvas, context: Context, height: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x99FFFFFF.toInt()
            textSize = height / 32f
            textAlign = Paint.Align.RIGHT
            setShadowLayer(2f, 0f, 0f, 0x66000000)
        }
        val margin = paint.textSize
        canvas.drawText(context.getString(R.string.app_name), canvas.width - margin, height - margin, paint)
    }

    /** A time stamp the Lenovo ID screens keep (for example "start_login_time"); 0 when unset. */
    @JvmStatic
    fun a(context: Context, key: String): Long = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0L)

    @JvmStatic
    fun m(context: Context, key: String, value: Long) =
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply()

    /** Reports the login metrics with the service ticket, off the main thread. */
    @JvmStatic
    fun l(context: Context, st: String?, vararg payloads: MetricPayload) {
        val task = MetricsTask()
        task.context = context
        task.key = st
        task.execute(*payloads)
    }

    /**
     * Keeps the service ticket as the metrics token. A ticket that comes before the metrics store
     * exists (a sign-in early in the process) starts the store, as the metrics settings provider
     * does on its first query.
     */
    @JvmStatic
    fun n(st: String) {
        if (MetricsPublisher.publisherInstance == null) {
            AppState.appContext?.contentResolver?.query(MetricsRunnable.SETTINGS_URI, null, null, null, null)?.close()
        }
        val store = MetricsPublisher.publisherInstance?.metricsStore ?: return
        store.getPrefs().edit().putString("token", Gson().toJson(Token(st))).apply()
    }

    /** Alternating keys and values as a URL query: k1=v1&k2=v2. */
    @JvmStatic
    fun j(keysAndValues: Array<String?>): String =
        keysAndValues.toList().chunked(2).joinToString("&") { (key, value) ->
            key + "=" + URLEncoder.encode(value.orEmpty(), "UTF-8")
        }

    /** Lenovo ID call: kind 1 is a GET with the values as query, otherwise a form POST. */
    @JvmStatic
    @Throws(HttpException::class)
    fun e(kind: Int, path: String, keysAndValues: Array<String?>, headers: Map<String, String>?): HttpResponse =
        if (kind == 1) {
            request("GET", serverUrl(path) + (if (path.contains('?')) "&" else "?") + j(keysAndValues), null, headers)
        } else {
            g(path, keysAndValues, headers)
        }

    /** Form POST. */
    @JvmStatic
    @Throws(HttpException::class)
    fun g(path: String, keysAndValues: Array<String?>, headers: Map<String, String>?): HttpResponse =
        request("POST", serverUrl(path), j(keysAndValues).toByteArray(), headers)

    /** POST of a ready body (JSON). */
    @JvmStatic
    @Throws(HttpException::class)
    fun f(path: String, body: String, headers: Map<String, String>?): HttpResponse =
        request("POST", serverUrl(path), body.toByteArray(), headers)

    /** The error code of a failed reply (its Code element), or USS-C0200 when it has none. */
    @JvmStatic
    fun h(response: HttpResponse): String {
        val body = response.getBody() ?: return "USS-C0200"
        try {
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setInput(StringReader(body))
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.name.equals("Code", ignoreCase = true)) {
                    return parser.nextText()
                }
                event = parser.next()
            }
        } catch (e: Exception) {
            Log.w("c_2", "unreadable error reply", e)
        }
        return "USS-C0200"
    }

    private fun serverUrl(path: String): String = lenovoIdServer.trimEnd('/') + "/" + path.trimStart('/')

    private fun request(method: String, url: String, body: ByteArray?, headers: Map<String, String>?): HttpResponse {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                headers?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
                if (body != null) {
                    connection.doOutput = true
                    connection.outputStream.use { it.write(body) }
                }
                val status = connection.responseCode
                val stream = if (status >= 400) connection.errorStream else connection.inputStream
                return HttpResponse(status, stream?.use { it.readBytes() })
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            throw HttpException(e)
        }
    }

    /** Lays the layer group out for the note's page size. */
    @JvmStatic
    fun k0(group: com.motorola.journal.note.NoteLayerGroup, note: com.motorola.journal.note.DrawNote) = group.layoutFor(note)

    /** The action bar items of a layer group's layers. */
    @JvmStatic
    fun q0(group: com.motorola.journal.note.NoteLayerGroup): List<app.note.bottommenu.MenuSelectableItem> =
        group.layers.flatMap { container ->
            val layer = container.layer
            (layer.segments ?: emptyList<Any?>()).filterIsInstance<app.note.bottommenu.MenuSelectableItem>() +
                ((layer as? app.doodle.DoodleHost)?.createToolbarItems() ?: emptyList())
        }
}
