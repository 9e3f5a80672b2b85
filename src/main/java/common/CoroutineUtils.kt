package common

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.accountutil.Category
import app.audio.FontSize
import app.boot.AppPrefs
import app.journal.util.LogTags
import app.view.KeyboardUtils
import com.bumptech.glide.c_2
import com.motorola.journal.note.NoteLayer
import com.motorola.journal.note.NoteLayerGroup
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.text.composer.EditTextComposer
import com.motorola.platform.SystemGestureLock
import http.HttpResponse
import http.MfaListResult
import org.json.JSONObject
import userinfo.UserInfoResult
import java.util.regex.Pattern
import kotlin.properties.ReadOnlyProperty

/**
 * The app's helpers that the files reach under the name CoroutineUtils: settings flags, the text
 * composer's focus, layer redraws, small view helpers and the Lenovo ID screens' checks.
 */
object CoroutineUtils {
    /** Set once the system gesture lock was found to work on this device. */
    @JvmStatic
    var gestureLockAvailable = false

    /**
     * A settings flag read on every access from the default preferences; debug builds
     * (LogTags.isDebugBuild) use debugDefault when nothing is stored. The default's type decides
     * the stored type.
     */
    @JvmStatic
    fun <T> preference(defaultValue: T, debugDefault: T, key: String): ReadOnlyProperty<Any?, T> =
        ReadOnlyProperty { _, _ -> readPreference(key, if (LogTags.isDebugBuild) debugDefault else defaultValue) }

    @Suppress("UNCHECKED_CAST")
    private fun <T> readPreference(key: String, defaultValue: T): T {
        val prefs = AppPrefs.prefs
        return when (defaultValue) {
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            else -> prefs.getString(key, defaultValue as String?)
        } as T
    }

    /**
     * Locks or releases the system navigation gestures and tells whether that is possible (the
     * phone platform's lock).
     */
    @JvmStatic
    fun setGestureLocked(context: Context, locked: Boolean): Boolean = SystemGestureLock.setLocked(context, locked)

    /** A tool panel opens over the composer: the keyboard goes, the selection stays. */
    @JvmStatic
    fun attachComposer(composer: EditTextComposer) = KeyboardUtils.hideSoftKeyboard(composer)

    @JvmStatic
    fun syncComposer(composer: EditTextComposer) = KeyboardUtils.hideSoftKeyboard(composer)

    /** Something covers the composer (a dialog, progress): it loses focus and the keyboard. */
    @JvmStatic
    fun detachComposer(composer: EditTextComposer) = composer.clearFocus()

    @JvmStatic
    fun blurComposer(composer: EditTextComposer) = composer.clearFocus()

    @JvmStatic
    fun dispose(composer: EditTextComposer) = composer.clearFocus()

    @JvmStatic
    fun runComposer(composer: EditTextComposer) = composer.requestFocusToShowIme()

    /** The composer's size name ("size" of its style) as a FontSize; NONE when unknown. */
    @JvmStatic
    fun parseFontSize(size: String?): FontSize =
        FontSize.values().firstOrNull { it.value.toString() == size } ?: FontSize.NONE

    @JvmStatic
    fun parseSize(size: String?): FontSize = parseFontSize(size)

    /** The layer's view draws again. */
    @JvmStatic
    fun invalidate(layer: NoteLayer) = layer.layerOwner.asView.invalidate()

    @JvmStatic
    fun invalidateLayer(layer: NoteLayer) = invalidate(layer)

    @JvmStatic
    fun requestRedraw(layer: NoteLayer) = invalidate(layer)

    @JvmStatic
    fun attach(layer: NoteLayer) = invalidate(layer)

    @JvmStatic
    fun notifyLayerChanged(layer: NoteLayer) = invalidate(layer)

    @JvmStatic
    fun notifyLayerReset(layer: NoteLayer) = invalidate(layer)

    @JvmStatic
    fun onLayerReset(layer: NoteLayer) = invalidate(layer)

    @JvmStatic
    fun onLayerUpdated(layer: NoteLayer) = invalidate(layer)

    @JvmStatic
    fun handleError(error: Throwable) {
        Log.w(LogTags.callerTag(), error)
    }

    /** Animates the next layout change of the container. */
    @JvmStatic
    fun updateContainer(container: ViewGroup) = TransitionManager.beginDelayedTransition(container)

    /** Pads the chosen sides of the view by the system bars, on top of its own padding. */
    @JvmStatic
    fun applyInsets(view: View, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) {
        val padding = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                padding.left + if (left) bars.left else 0,
                padding.top + if (top) bars.top else 0,
                padding.right + if (right) bars.right else 0,
                padding.bottom + if (bottom) bars.bottom else 0,
            )
            insets
        }
    }

    /** A category shows as a dot of its colour. */
    @JvmStatic
    fun loadIcon(category: Category, image: ImageView) {
        image.setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(category.color)
        })
    }

    @JvmStatic
    fun loadThumbnail(category: Category, image: ImageView) = loadIcon(category, image)

    @JvmStatic
    fun startBuilder(text: String?): StringBuilder = StringBuilder(text.orEmpty())

    @JvmStatic
    fun newBuilder(text: String?): StringBuilder = StringBuilder(text.orEmpty())

    @JvmStatic
    fun newUrlBuilder(text: String?): StringBuilder = StringBuilder(text.orEmpty())

    @JvmStatic
    fun builderFor(text: String?): StringBuilder = StringBuilder(text.orEmpty())

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Whether the whole input matches the pattern. */
    @JvmStatic
    fun matches(input: String?, regex: String): Boolean = Pattern.matches(regex, input.orEmpty())

    @JvmStatic
    fun matchesPattern(input: String?, regex: String): Boolean = matches(input, regex)

    /** The error code of a Lenovo ID reply (see c_2.h). */
    @JvmStatic
    fun parseErrorCode(response: HttpResponse): String = c_2.h(response)

    @JvmStatic
    fun parseBody(response: HttpResponse): String = c_2.h(response)

    /** The number a Lenovo ID reply carries (its first integer); -200 when it has none. */
    @JvmStatic
    fun parseIntResponse(response: HttpResponse): Int =
        Regex("-?\\d+").find(response.getBody().orEmpty())?.value?.toIntOrNull() ?: -200

    /** The two-step methods of a queryMfaStatus reply into the result, as "type:value". */
    @JvmStatic
    fun parseMfaStatus(response: HttpResponse, result: MfaListResult) {
        val list = JSONObject(response.getBody().orEmpty()).optJSONArray("mfaList") ?: return
        for (i in 0 until list.length()) {
            val item = list.getJSONObject(i)
            result.mfaList.add(item.optString("type") + ":" + item.optString("value"))
        }
    }

    /** The profile of a user info reply into the result. */
    @JvmStatic
    fun parseUserInfo(response: HttpResponse, result: UserInfoResult) {
        val info = JSONObject(response.getBody().orEmpty())
        result.nickName = info.optString("nickname")
        result.gender = info.optString("gender")
        result.firstName = info.optString("firstName")
        result.lastName = info.optString("lastName")
    }

    // Layer-group helpers of the draw editor.

    /** Applies the event to every layer of the group. */
    @JvmStatic
    fun dispatch(group: NoteLayerGroup, event: (NoteLayer) -> Unit) = group.layers.forEach { event(it.layer) }

    @JvmStatic
    fun dispatchEvent(group: NoteLayerGroup, event: (NoteLayer) -> Unit) = dispatch(group, event)

    /** Runs the action with the group on the main thread. */
    @JvmStatic
    fun post(group: NoteLayerGroup, action: (NoteLayerGroup) -> Unit) {
        group.layerOwner.asView.post { action(group) }
    }

    /** The layer of the given type, or null. */
    @JvmStatic
    fun findLayer(group: Any, type: Int): NoteLayer? {
        val layers = if (group is NoteLayerGroup) group.layers else (group as List<*>).filterIsInstance<NoteContainer>()
        return layers.map { it.layer }.firstOrNull { it.type == type }
    }

    @JvmStatic
    fun findLayerBackground(group: NoteLayerGroup, type: Int): NoteLayer? = findLayer(group, type)

    /** Redraws every layer of the group. */
    @JvmStatic
    fun refreshLayers(group: Any) {
        (group as NoteLayerGroup).layers.forEach { it.asView.invalidate() }
        group.layerOwner.asView.invalidate()
    }

    /** A recorder change reached the editor's sync config: its container is redrawn. */
    @JvmStatic
    fun refresh(config: sync.SyncConfig) = config.noteView.asView.invalidate()
}
