/*
 * Hosts a rich-text editor page inside a WebView and connects it to Kotlin in both directions.
 * Outgoing, every setter and command funnels into runEditorCall, which quotes its arguments into a
 * call on the page's EC object and evaluates it from a coroutine; text, HTML and JSON payloads go
 * Base64-encoded. Incoming, the page calls the EditorJavaScriptInterface registered as "App",
 * which updates shared fields (text, _html, lastEditorHeight, textHeightInner) and forwards events
 * to the EditorCallback. imagePaths and audioPaths track media placed from Kotlin, and
 * removeUnusedMedia compares them with lists queried from the page to delete files the page no
 * longer holds. onBeforeDestroy, also reached through reset, empties the page and drops the
 * callback.
 */
package com.motorola.journal.note.text.composer

import app.audio.ConsoleLogChromeClient
import app.audio.EditorCallback
import app.audio.FontSize
import app.audio.JsCallbackInvoker
import app.audio.JsResultCallback
import app.audio.PooledWebViewClient
import app.audio.PopupMenuFactory
import app.composer.pool.ComposerWebView
import app.composer.pool.TextComposerView
import app.di.note.ViewModelInitializer
import app.drawable.UiUtils
import app.insets.RootInsets
import app.journal.util.ContentSettingValue
import app.journal.util.GestureHelper
import app.journal.util.JournalLog
import app.journal.util.LogTags
import com.google.gson.Gson
import app.actions.AppScope
import app.ui3.LambdaDispatcher
import app.util.HandlerEntry
import app.view.KeyboardUtils
import app.webkit.asset.AssetLoader
import app.webkit.handler.AssetPathHandler
import app.webkit.handler.DomainHandler
import app.webkit.loader.ResourceResolver
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.provider.Settings
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.PopupWindow
import androidx.annotation.Keep
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlin.math.ceil
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import task.Action

/**
 * WebView-backed rich text editor that is driven through the page's `EC` JavaScript object.
 */
@SuppressLint("SetJavaScriptEnabled", "RtlHardcoded")
open class EditTextComposer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = android.R.attr.webViewStyle
) : ComposerWebView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Built on first access under a lock, so concurrent first reads share one instance.
     */
    val pool: TextComposerView by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ViewModelInitializer(com.bumptech.glide.d_2.K().scopeRegistry.rootScope, null, 19)
    )
    /**
     * Its isFlinging flag is read on ACTION_UP in onTouchEvent and reset on every ACTION_UP or
     * ACTION_CANCEL.
     */
    private val gestureHelper = GestureHelper(context)
    /**
     * Tied to the DEFAULT_INPUT_METHOD secure setting; onTouchEvent reads it on each ACTION_DOWN.
     */
    private val settingValue = ContentSettingValue(
        Settings.Secure::class.java,
        context.contentResolver,
        Settings.Secure.DEFAULT_INPUT_METHOD,
        "",
        null,
        true,
    )
    /**
     * Both popups are created on first use; positionTableHandle picks one by the shape of the
     * handle rectangle. Calling dismiss in onDetachedFromWindow or onBeforeDestroy also creates a
     * popup that was never shown.
     */
    private val tableRowHandlePopup: PopupWindow by lazy(PopupMenuFactory(context, this, 1))
    private val tableColumnHandlePopup: PopupWindow by lazy(PopupMenuFactory(context, this, 0))
    /**
     * Compared with the page's image list in removeUnusedMedia and exposed unchanged as
     * imageNames, which is the same list object.
     */
    private val imagePaths = ArrayList<String>()
    /**
     * insertAudioPlayer appends each path, duplicates included; removeUnusedMedia compares this
     * list with the page's audio list.
     */
    private val audioPaths = ArrayList<String>()
    /**
     * The last min height sent to the page, in CSS pixels (view height divided by scale);
     * setEditorMinHeight only sends a new value when it exceeds this one by more than ceil(scale).
     */
    private var minHeight = 0
    /**
     * Both hold heights in view pixels (page height times scale), written only by the interface's
     * size callbacks when a reported height grows past the threshold.
     */
    var lastEditorHeight = 0.0f
    var textHeightInner = 0.0f
    open var callback: EditorCallback? = null
    /**
     * Mirrors of the page content, written by onTextChanged on the bridge thread; setHtml and
     * loadHtml do not touch them, so they change only when the page reports back.
     */
    var _html: String = ""
    open var text: String = ""

    open val html: String get() = _html
    /**
     * Tracks the last typing state sent to the page; it starts true without the page being told.
     */
    var typingEnabled = true
    val paint: Paint = Paint().apply {
        color = Color.BLUE
        style = Paint.Style.FILL
    }

    open var fontSize: FontSize = FontSize.MEDIUM
        set(value) {
            // The page call is queued before the field is stored, and the enum's value is what the
            // page receives.
            runEditorCall("setFontSize", arrayOf(value.value))
            field = value
        }

    open var hint: String = ""
        set(value) {
            field = value
            runEditorCall("setPlaceholder", arrayOf(value))
        }

    /**
     * getContentHeight is in CSS pixels, so it is scaled to view pixels: content 500 at scale 2.75
     * gives 1375.
     */
    open val editorHeight: Int
        get() {
            val contentHeight = getContentHeight().toFloat()
            return (contentHeight * scale).toInt()
        }

    open val textHeight: Int
        get() = textHeightInner.toInt()

    open val editorMinHeight: Int
        get() = minHeight

    open var textColor: Int = 0
        set(value) {
            field = value
            // The mask drops alpha, so 0x80FF0000 is sent as "#FF0000" and transparency never
            // reaches the page.
            runEditorCall("setTextColor", arrayOf(String.format("#%06X", 0xFFFFFF and value)))
        }

    open var textBackgroundColor: Int = 0
        set(value) {
            field = value
            runEditorCall("setTextBackgroundColor", arrayOf(String.format("#%06X", 0xFFFFFF and value)))
        }

    /**
     * Only exact Gravity constants match a branch; a combined value such as TOP or START sends
     * nothing, although the field still stores it. The initializer value does not pass through
     * this setter.
     */
    open var textGravity = Gravity.START
        set(value) {
            field = value
            when (value) {
                Gravity.LEFT -> {
                    runEditorCall("setTextAlign", arrayOf("left"))
                }
                Gravity.RIGHT -> {
                    runEditorCall("setTextAlign", arrayOf("right"))
                }
                Gravity.CENTER_HORIZONTAL -> {
                    runEditorCall("setTextAlign", arrayOf("center"))
                }
                Gravity.START -> {
                    // START and END are resolved against the layoutDirection current at
                    // assignment; the setter only reruns when the property is assigned again.
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        runEditorCall("setTextAlign", arrayOf("right"))
                        return
                    }
                    runEditorCall("setTextAlign", arrayOf("left"))
                }
                Gravity.END -> {
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        runEditorCall("setTextAlign", arrayOf("left"))
                        return
                    }
                    runEditorCall("setTextAlign", arrayOf("right"))
                }
                Gravity.TOP -> {
                    runEditorCall("setVerticalAlign", arrayOf("top"))
                }

                Gravity.BOTTOM -> {
                    runEditorCall("setVerticalAlign", arrayOf("bottom"))
                }

                Gravity.CENTER_VERTICAL -> {
                    runEditorCall("setVerticalAlign", arrayOf("middle"))
                }
                // CENTER is the only value that sets both axes.
                Gravity.CENTER -> {
                    runEditorCall("setVerticalAlign", arrayOf("middle"))
                    runEditorCall("setTextAlign", arrayOf("center"))
                }
            }
        }

    /**
     * The JavaScript interface is registered before loadUrl so the page can reach "App" from its
     * first load.
     */
    init {
        WebView.setWebContentsDebuggingEnabled(LogTags.isDebugBuild)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
            builtInZoomControls = true
            this.setSupportZoom(true)
            displayZoomControls = false
        }
        setWebChromeClient(ConsoleLogChromeClient())
        addJavascriptInterface(EditorJavaScriptInterface(), "App")
        // The attribute array has one entry, so index 0 is gravity; -1 when it is absent matches
        // no branch of the textGravity setter and sends nothing.
        context.obtainStyledAttributes(
            attrs, intArrayOf(android.R.attr.gravity)
        ).let { a ->
            textGravity = a.getInt(0, -1)
            a.recycle()
        }
        setBackgroundColor(Color.TRANSPARENT)
        // Serves the bundled editor page from the app assets under the editor's own origin
        val assetsHandler = AssetPathHandler()
        assetsHandler.assetLoader = AssetLoader(context, 0)
        val pathHandlers = ArrayList<HandlerEntry<String, AssetPathHandler>>()
        pathHandlers.add(HandlerEntry("/assets/", assetsHandler))
        val domainHandlers = ArrayList<DomainHandler>()
        for (entry in pathHandlers) {
            domainHandlers.add(DomainHandler("journal-composer.example", entry.first, false, entry.second))
        }
        setWebViewClient(
            PooledWebViewClient(
                this,
                ResourceResolver(domainHandlers)
            )
        )
        loadUrl("https://journal-composer.example/assets/editor/index.html")
    }

    /**
     * Builds a call such as runEditorCall("setTextAlign", arrayOf("left")) into
     * "javascript:EC.setTextAlign('left');", which JavaScript parses with "javascript:" as a
     * statement label. Every parameter is sent as a quoted string via toString, so 3 becomes '3',
     * true becomes 'true' and null becomes 'null'. The default argument sends one empty-string
     * parameter, while an empty array sends none. The call is launched on the composer's coroutine
     * scope, and callback receives the page's return value as a JSON string.
     */
    fun runEditorCall(functionName: String, params: Array<out Any?> = arrayOf(""), callback: ValueCallback<String>? = null) {
        val builder = StringBuilder()
        for ((index, param) in params.withIndex()) {
            // Escape so the value stays inside its single-quoted JavaScript string literal
            val escaped = param.toString()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
            builder.append("\'$escaped\'")
            if (index != params.size - 1) {
                builder.append(",")
            }
        }
        val script = "javascript:EC.$functionName($builder);"
        launch {
            evaluateJavascript(script, callback)
        }
    }

    open fun setHtml(value: String) {
        // Base64 keeps markup free of quotes and line breaks inside the quoted argument.
        runEditorCall("setHtml", arrayOf(value.encodeBase64()))
    }

    /**
     * Example: height 2200 at scale 2.75 gives 800; with minHeight 0 and ceil(2.75) = 3, 800 - 0 >
     * 3, so "800px" is sent and stored. A later 2205 gives 801, a gain of 1, so nothing is sent.
     * Non-positive results and any shrink are dropped, so once set the min height only grows.
     */
    open fun setEditorMinHeight(height: Int) {
        val scaledHeight = (height / scale).toInt()
        val newHeight = (if (scaledHeight <= 0 || !((scaledHeight - minHeight).toFloat() > ceil(scale.toDouble()).toFloat())) {
            null
        } else {
            scaledHeight
        }) ?: return
        val composerHeightPx = "${newHeight}px"
        runEditorCall("setMinHeight", arrayOf(composerHeightPx))
        minHeight = newHeight
    }

    /**
     * Only top padding is set, and the value goes out as CSS px without dividing by scale, unlike
     * setEditorMinHeight.
     */
    open fun setEditorPadding(top: Int) {
        runEditorCall("setPadding", arrayOf("${top}px"))
    }

    fun insertAudioPlayer(index: Int, relativePath: String, duration: Long) {
        JournalLog.logDebugWithTag("EditTextComposer", "insertAudioPlayer path:$relativePath index:$index ")
        // Recording the path lets removeUnusedMedia delete the file once the page no longer lists
        // the player. Index and duration reach the page as strings.
        audioPaths.add(relativePath)
        val settings = settings
        settings.allowContentAccess
        settings.allowFileAccess
        settings.allowFileAccessFromFileURLs
        settings.allowUniversalAccessFromFileURLs
        runEditorCall("insertAudioPlayer", arrayOf(relativePath, index, duration))
    }

    fun insertAudioTranscription(audioName: String, transcription: String, offlineTranscription: List<*>?) {
        // Nothing is sent when both the timestamped list and the plain text are empty.
        if ((offlineTranscription == null || offlineTranscription.isEmpty()) && transcription.isEmpty()) {
            return
        }
        if (offlineTranscription != null && !offlineTranscription.isEmpty()) {
            // The timestamped list is serialized to JSON with Gson and then Base64-encoded, like
            // the text.
            runEditorCall(
                "insertOfflineAudioTranscriptionWithTimestamp",
                arrayOf(audioName, transcription.encodeBase64(), Gson().toJson(offlineTranscription).encodeBase64())
            )
        } else {
            // Group sentences into paragraphs of roughly 300 characters
            val sentences = transcription.split("(?<=[.!?])\\s+".toRegex())
            val result = StringBuilder()
            val currentParagraph = StringBuilder()
            for (sentence in sentences) {
                if (currentParagraph.length + sentence.length >= 300) {
                    currentParagraph.append(sentence)
                    result.append(currentParagraph.toString().trim()).append("\n\n")
                    currentParagraph.setLength(0)
                } else {
                    currentParagraph.append(sentence).append(" ")
                }
            }
            if (currentParagraph.isNotEmpty()) {
                result.append(currentParagraph.toString().trim()).append("\n")
            }
            runEditorCall("insertOfflineAudioTranscription", arrayOf(audioName, result.toString().encodeBase64()))
        }
    }

    fun insertText(text: String) {
        // Inserts at the page's current position; the overload below passes the index after the
        // text.
        runEditorCall("insertText", arrayOf(text.encodeBase64()))
    }

    fun insertText(index: Int, text: String) {
        runEditorCall("insertText", arrayOf(text.encodeBase64(), index))
    }

    /**
     * Waits at most 2 seconds for the reply delivered through JsResultCallback. Only a
     * case-insensitive "true" counts, so a timeout (the channel is cancelled) or any other reply
     * yields false.
     */
    suspend fun isSummaryAvailable(): Boolean {
        val deferred = com.bumptech.glide.d_2.a(0, 0, 7)
        runEditorCall("isSummaryAvailable", callback = JsResultCallback(deferred, 2))
        val result = withTimeoutOrNull(2000L) {
            deferred.receive()
        } as String?
        if (result == null) {
            deferred.cancel(null)
        }
        return "true".equals(result, ignoreCase = true)
    }

    fun moveCursorTo(index: Int) {
        runEditorCall("moveCursorTo", arrayOf(index))
    }

    open fun onLongPressed(url: String?) {
        // A null url is sent as an empty string.
        runEditorCall("onLongPressed", arrayOf(url.orEmpty()))
    }

    fun attachLifecycle(context: Context) {
        // The view-lifecycle registration comes first; the debug and theme state is then pushed to
        // the page.
        UiUtils.runOnViewLifecycle(this, LambdaDispatcher(10, this))
        applyDebugState()
    }

    fun requestFocusToShowIme() {
        JournalLog.logDebugWithTag("EditTextComposer", "requestFocusToShowIme")
        // The page element, the view and then the soft keyboard each take focus in turn, so the
        // keyboard opens on a focused view.
        runEditorCall("requestFocus")
        requestFocus()
        KeyboardUtils.showSoftKeyboard(this)
    }

    fun applyDebugState() {
        runEditorCall("setDebug", arrayOf(LogTags.isDebugBuild))
        // Night mode is read from the current configuration's uiMode bits, so calling this again
        // after a configuration change pushes the new theme.
        val isNight = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        setDarkTheme(isNight)
    }

    open fun setDarkTheme(isNight: Boolean) {
        runEditorCall("setDarkTheme", arrayOf(isNight))
    }

    fun loadHtml(html: String, onLoaded: (() -> Unit)?) {
        // onLoaded is wrapped in JsCallbackInvoker, which receives the page's return value for
        // this setHtml call.
        runEditorCall("setHtml", arrayOf(html.encodeBase64()), JsCallbackInvoker(onLoaded, 0))
    }

    /**
     * Rectangles arrive in view pixels from the interface's getRectF. A handle taller than wide
     * (for example 20 by 100) is treated as a row handle.
     */
    fun positionTableHandle(ref: RectF, sub: RectF) {
        val isRow = ref.width() < ref.height()
        val popup = if (isRow) tableRowHandlePopup else tableColumnHandlePopup
        // Dismissing first keeps at most one showing of each popup before it is placed again.
        popup.dismiss()
        // For rows the flag is true when there is more than popup.height + 10 above the target;
        // the popup then sits above it, otherwise 10 below. For columns the offsets 190 and 60
        // apply instead.
        val below =
            if (isRow) sub.top > popup.height + 10
            else ref.bottom < sub.bottom
        // Centers the popup on the target: centerX 300 with a popup width of 120 gives x 240.
        val popupX = (sub.centerX() - popup.width / 2).toInt()
        val popupY = if (isRow) {
            if (below) sub.top - popup.height - 10.0f else sub.bottom + 10.0f
        } else {
            if (below) sub.top - popup.height + 190.0f else sub.bottom + 60.0f
        }.toInt()
        val location = IntArray(2).also { getLocationInWindow(it) }
        // View-relative coordinates become window coordinates by adding the view's window location
        // and removing its scroll offset.
        popup.showAtLocation(this, Gravity.NO_GRAVITY, popupX + location[0] - scrollX, popupY + location[1] - scrollY)
    }

    final override fun clearFocus() {
        // Focus is kept when the call comes from a size change
        if (AppScope.stackTraceOf(Throwable()).contains("sizeChange")) {
            return
        }
        super.clearFocus()
        runEditorCall("blurFocus")
        KeyboardUtils.hideSoftKeyboard(this)
    }

    override fun destroy() {
        JournalLog.logDebugWithTag("EditTextComposer", "destroy...")
        super.destroy()
    }

    final override fun evaluateJavascript(script: String, valueCallback: ValueCallback<String>?) {
        JournalLog.logDebugWithTag("EditTextComposer", "evaluateJavascript: $script")
        super.evaluateJavascript(script, valueCallback)
    }

    /**
     * Pushes the current view height as the min height, subject to the growth threshold in
     * setEditorMinHeight.
     */
    override fun onPrepare() {
        setEditorMinHeight(height)
    }

    final override fun onBeforeDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        stopLoading()
        clearHistory()
        callback = null
        imagePaths.clear()
        audioPaths.clear()
        tableRowHandlePopup.dismiss()
        tableColumnHandlePopup.dismiss()
        clearFocus()
        // Sends empty content and a zero min height so the page is blank.
        loadHtml("", null)
        runEditorCall("setMinHeight", arrayOf("0px"))
    }

    fun removeImage(relativePath: String) {
        // ArrayList.remove drops only the first matching entry. The file itself is not deleted
        // here.
        imagePaths.remove(relativePath)
        runEditorCall("deleteImage", arrayOf(relativePath))
    }

    /**
     * The page is told only when the state actually changes, so repeated calls send one message;
     * enableTyping follows the same rule.
     */
    fun disableTyping() {
        if (typingEnabled) {
            runEditorCall("disableTyping")
        }
        typingEnabled = false
    }

    open fun enableTyping() {
        if (!typingEnabled) {
            runEditorCall("enableTyping")
        }
        typingEnabled = true
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftKeyboard(this)
        // Calls super.clearFocus directly, skipping the stack check in the override, so detaching
        // always clears view focus, blurs the page and hides the keyboard.
        super.clearFocus()
        runEditorCall("blurFocus")
        KeyboardUtils.hideSoftKeyboard(this)
        tableRowHandlePopup.dismiss()
        tableColumnHandlePopup.dismiss()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Scroll offsets reach the callback in view pixels, after the WebView has updated.
        callback?.onScroll(l, t)
    }

    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // isPageReady comes from the base class; before then the page's EC calls cannot run.
        if (isPageReady) {
            setEditorMinHeight(h)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // On a stylus ACTION_DOWN the editor takes focus and shows the keyboard unless the
            // callback reports editing already under way. Touches inside the left or right
            // system-gesture inset are ignored; missing insets count as inside.
            settingValue.getValue()
            if (UiUtils.isStylusEvent(event)) {
                // System gesture insets (type mask 16)
                val insets = RootInsets.of(this)?.let { it.impl.getInsets(16) }
                if (insets == null || event.x > insets.left && event.x < measuredWidth - insets.right) {
                    // callback must be set before touches arrive: the !! throws when it is null,
                    // here and at ACTION_UP.
                    val callback = callback!!
                    if (!callback.isEditing()) {
                        requestFocusToShowIme()
                    }
                }
            }
        }
        // When a fling ends, a synthetic DOWN then UP at the lift point is fed to the WebView
        // before the real UP is handled.
        if (event.actionMasked == MotionEvent.ACTION_UP && gestureHelper.isFlinging) {
            val motionEvent = MotionEvent.obtain(event.eventTime, event.eventTime, MotionEvent.ACTION_DOWN, event.x, event.y, 0)
            super.onTouchEvent(motionEvent)
            motionEvent.action = MotionEvent.ACTION_UP
            super.onTouchEvent(motionEvent)
            motionEvent.recycle()
        }
        // A single-pointer ACTION_UP sets typing to the opposite of isEditing: off while editing,
        // on otherwise.
        if (event.actionMasked == MotionEvent.ACTION_UP && event.pointerCount == 1) {
            val callback = callback!!
            if (callback.isEditing()) {
                disableTyping()
            } else {
                enableTyping()
            }
        }
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            gestureHelper.isFlinging = false
            GestureDetector(gestureHelper.context, gestureHelper.listener)
        }
        return super.onTouchEvent(event)
    }

    final override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // The base result is returned unchanged.
        val overScrollBy = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
        callback
        return overScrollBy
    }

    open fun setIsPayAttnEnabled(enabled: Boolean) {
        // The boolean reaches the page as 'true' or 'false'.
        runEditorCall("setIsPayAttnEnabled", arrayOf(enabled))
    }

    /**
     * Paths tracked here but no longer reported by the page have their files deleted. getImages
     * and getAudios return the tracked paths on timeout, and then no tracked path counts as unused.
     * A null callback throws.
     */
    suspend fun removeUnusedMedia() {
        // Images are queried and deleted before audio is queried. A null callback throws only when
        // there is a path to delete. File.delete failures are ignored.
        val images = getImages()
        val removedImages = ArrayList<String>()
        for (path in imagePaths) {
            if (!images.contains(path)) {
                removedImages.add(path)
            }
        }
        for (relativePath in removedImages) {
            val editorCallback = callback!!
            val resolvePath = editorCallback.resolvePath(relativePath)
            File(resolvePath).delete()
        }
        val audios = getAudios()
        val removedAudios = ArrayList<String>()
        for (path in audioPaths) {
            if (!audios.contains(path)) {
                removedAudios.add(path)
            }
        }
        for (relativePath in removedAudios) {
            val editorCallback = callback!!
            val resolvePath = editorCallback.resolvePath(relativePath)
            File(resolvePath).delete()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun getAudios(): List<String> {
        // Same request pattern as getImages, except that a timeout is also logged as an error.
        val deferred = com.bumptech.glide.d_2.a(0, 0, 7)
        runEditorCall("getAudios", callback = JsResultCallback(deferred, 1))
        val result = withTimeoutOrNull(2000L) {
            deferred.receive()
        } as List<String>?
        if (result == null) {
            Log.e("EditTextComposer", "timeout of getAudios!".toString(), null)
            deferred.cancel(null)
        }
        // The fallback is a copy of the tracked list, so removeUnusedMedia finds nothing to
        // delete, and the list it iterates is separate from the one returned here.
        return result ?: ArrayList(audioPaths)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun getImages(): List<String> {
        val deferred = com.bumptech.glide.d_2.a(0, 0, 7)
        runEditorCall("getImages", callback = JsResultCallback(deferred, 0))
        val result = withTimeoutOrNull(2000L) {
            deferred.receive()
        } as List<String>?
        if (result == null) {
            deferred.cancel(null)
        }
        return result ?: ArrayList(imagePaths)
    }

    /**
     * UTF-8 bytes encoded with NO_WRAP produce one line with no quotes or backslashes, so escaping
     * in runEditorCall leaves it unchanged: "hi" becomes "aGk=".
     */
    private fun String.encodeBase64(): String {
        return String(Base64.encode(toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8)
    }

    /**
     * Methods annotated with JavascriptInterface run on the WebView's bridge thread, not the UI
     * thread. Each one hands callback work to a coroutine through launch or AppScope.runSuspending
     * instead of calling it directly.
     */
    inner class EditorJavaScriptInterface {
        /**
         * Captured once when the interface is created in init, so every later conversion uses that
         * scale.
         */
        @JvmField
        val scale = this@EditTextComposer.scale

        /**
         * Converts page CSS pixels to view pixels: left 10 at scale 2.5 becomes 25. A missing key
         * yields NaN through optDouble.
         */
        private fun JSONObject.getRectF(): RectF {
            return RectF().apply {
                left = (optDouble("left") * scale).toFloat()
                right = (optDouble("right") * scale).toFloat()
                top = (optDouble("top") * scale).toFloat()
                bottom = (optDouble("bottom") * scale).toFloat()
            }
        }

        fun parseRect(json: JSONObject): RectF = json.getRectF()

        @JavascriptInterface
        @Keep
        fun onAudioPlayerDeleteClicked(audioName: String, deleteAll: Boolean) {
            AppScope.runSuspending {
                this@EditTextComposer.callback?.onAudioDeleteButtonClicked(audioName, deleteAll)
            }
        }

        @JavascriptInterface
        @Keep
        fun onAudioTranscriptionClicked(audioName: String) {
            AppScope.runSuspending {
                this@EditTextComposer.callback?.onAudioTranscriptionSelected(audioName)
            }
        }

        @JavascriptInterface
        @Keep
        fun onSelectionChanged(startIndex: Int, endIndex: Int, startLineNumber: Int, endLineNumber: Int, source: String) {
            JournalLog.logDebugWithTag("EditTextComposer", "onSelectionChanged: $startIndex, $endIndex, $startLineNumber, $endLineNumber, $source")
            launch {
                this@EditTextComposer.callback?.onSelectionChanged(startIndex, endIndex, startLineNumber, endLineNumber, source)
            }
        }

        @JavascriptInterface
        @Keep
        fun onStyleChanged(format: String) {
            JournalLog.logDebugWithTag("EditTextComposer", "onStyleChanged: $format")
            launch {
                this@EditTextComposer.callback?.onStyleChanged(format)
            }
        }

        @JavascriptInterface
        @Throws(UnsupportedEncodingException::class)
        @Keep
        fun onImageClicked(img: String) {
            // The editor's image URL prefix is removed and the rest is URL-decoded, so a tail of
            // img%20a.png is reported as "img a.png". A malformed escape makes URLDecoder throw.
            val access = URLDecoder.decode(img.replace("https://journal-composer.example/assets/editor/js_read_image_file/", ""), "UTF-8")
            AppScope.runSuspending {
                this@EditTextComposer.callback?.onImageSelected(access)
            }
        }

        @JavascriptInterface
        @Keep
        fun onTableHandleClicked(handleRectStr: String, targetRowOrColumnRectStr: String) {
            JournalLog.logDebugWithTag("EditTextComposer", "onTableHandleClicked: $handleRectStr, $targetRowOrColumnRectStr")
            AppScope.runSuspending {
                // Both JSON strings are parsed inside the suspended block, so positioning and
                // popup display happen there rather than on the bridge thread.
                this@EditTextComposer.positionTableHandle(JSONObject(handleRectStr).getRectF(), JSONObject(targetRowOrColumnRectStr).getRectF())
            }
        }

        @JavascriptInterface
        @Keep
        fun onEditorSizeChanged(width: Float, height: Float) {
            // The reported value is a new height, not a difference. Example: 400 CSS pixels at
            // scale 2.75 gives 1100; with lastEditorHeight at 1000, 100 > ceil(2.75) = 3, so 1100
            // is stored and reported. A shrink or a gain of at most 3 is dropped.
            val adjustedHeight = height * scale
            var heightDiff: Float? = null
            if (adjustedHeight - lastEditorHeight > ceil(scale.toDouble()).toFloat()) {
                heightDiff = adjustedHeight
            }
            if (heightDiff == null) {
                return
            }
            val diff = heightDiff
            launch {
                // The stored height changes only when the coroutine runs, so two quick reports can
                // both pass the check against the old value.
                this@EditTextComposer.lastEditorHeight = diff
                this@EditTextComposer.callback?.onEditorHeightChanged(diff.toInt())
            }
        }

        @JavascriptInterface
        @Keep
        fun onTextSizeChanged(width: Float, height: Float) {
            // Same threshold rule as onEditorSizeChanged against textHeightInner; the height is
            // scaled, while width is passed on unscaled.
            val adjustedHeight = height * scale
            var heightDiff: Float? = null
            if (adjustedHeight - textHeightInner > ceil(scale.toDouble()).toFloat()) {
                heightDiff = adjustedHeight
            }
            if (heightDiff == null) {
                return
            }
            val diff = heightDiff
            launch {
                this@EditTextComposer.textHeightInner = diff
                this@EditTextComposer.callback?.onTextHeightChanged(diff, width)
            }
        }

        @JavascriptInterface
        @Keep
        fun onTextChanged(text: String, html: String, contentDelta: String, start: Int, count: Int) {
            // text and _html are written at once on the bridge thread, so readers see new content
            // before the callback's coroutine runs.
            this@EditTextComposer.text = text
            this@EditTextComposer._html = html
            launch {
                this@EditTextComposer.callback?.onTextChanged(text, html, contentDelta, start, count)
            }
        }

        @JavascriptInterface
        @Keep
        fun onRecordingPauseResumeToogleClicked() {
            JournalLog.logDebugWithTag("EditTextComposer", "onRecordingPauseResumeToogleClicked")
            // The page's misspelled method name must stay as it is, since the page calls it by
            // that name; the callback method is spelled correctly.
            launch {
                this@EditTextComposer.callback?.onRecordingPauseResumeToggleClicked()
            }
        }
    }

    /** The images inserted into the page, by their paths relative to the note. */
    @JvmField
    val imageNames = imagePaths

    /** The audio players inserted into the page, by their paths relative to the note. */
    @JvmField
    val audioNames = audioPaths

    // The names the screens and helpers give to the page calls above.
    fun runScript(functionName: String, params: Array<out Any?> = arrayOf("")) = runEditorCall(functionName, params)

    /**
     * Pure forwarders to runEditorCall with the same quoting and Base64 rules; only callJs can
     * take a reply callback.
     */
    fun invokeScript(functionName: String, params: Array<out Any?>) = runEditorCall(functionName, params)

    fun callJs(functionName: String, params: Array<out Any?> = arrayOf(""), callback: ValueCallback<String>? = null) =
        runEditorCall(functionName, params, callback)

    /** The page's reply comes as JSON (as evaluateJavascript gives it): the callback gets it decoded, a JS string as a String. */
    fun callJs(functionName: String, callback: (Any?) -> Unit) =
        runEditorCall(functionName, callback = JsCallbackInvoker({ json: String -> callback(org.json.JSONTokener(json).nextValue()) }, 2))

    fun callFunction(functionName: String, params: Array<out Any?>) = runEditorCall(functionName, params)

    /**
     * The command name becomes the EC method, called with one empty-string argument.
     */
    fun execCommand(command: String) = runEditorCall(command)

    fun t(command: String) = execCommand(command)

    fun o() = applyDebugState()

    fun m(relativePath: String) = removeImage(relativePath)

    /**
     * These four aliases do the same thing: page focus, view focus and then the keyboard.
     */
    fun focusEditor() = requestFocusToShowIme()

    fun restoreFocus() = requestFocusToShowIme()

    /** The merged note's style item, on attach: as the text note's restoreFocus. */
    fun updateState() = requestFocusToShowIme()

    fun showKeyboard() = requestFocusToShowIme()

    fun enableInput() = enableTyping()

    fun disableInput() = disableTyping()

    /**
     * All five cursor aliases send the same moveCursorTo call; the index is a position passed
     * through as a string.
     */
    fun setCursor(index: Int) = moveCursorTo(index)

    fun setCursorIndex(index: Int) = moveCursorTo(index)

    fun setCursorPosition(index: Int) = moveCursorTo(index)

    fun setCursorLine(index: Int) = moveCursorTo(index)

    fun setSelection(index: Int) = moveCursorTo(index)

    fun insertAt(index: Int, text: String) = insertText(index, text)

    /** Inserts html (shared text, an encoded transcript) at the index; the rest of the page stays. */
    fun insertHtml(index: Int, html: String) = runEditorCall("insertHtml", arrayOf(html.encodeBase64(), index))

    open fun longPressed(url: String) = onLongPressed(url)

    /** The page gets the debug and theme state a new page needs. */
    fun setupEditor() = applyDebugState()

    /** A finished touch gives the keyboard back (typing on), as onTouchEvent's ACTION_UP does. */
    open fun handleTouchEnd() = enableTyping()

    /** A touch that must not edit (typing off). */
    fun cancelTouch() = disableTyping()

    fun insertTimedText(index: Int, text: String, timeMs: Long) = insertText(index, text)

    /** The merged note's recording: its player (the audio's name and length) at the line. */
    fun insertText(index: Int, text: String, timeMs: Long) = insertAudioPlayer(index, text, timeMs)

    fun insertTranscript(audioName: String, transcription: String, spans: List<*>?) =
        insertAudioTranscription(audioName, transcription, spans)

    /**
     * Whatever onLoaded returns is discarded.
     */
    fun setContentHtml(html: String, onLoaded: () -> Any?) = loadHtml(html) { onLoaded() }

    /**
     * Inherits the 2-second wait and the false result on timeout.
     */
    suspend fun hasSummary(): Boolean = isSummaryAvailable()

    /**
     * Inherits the fallback rule: when either page query times out, nothing of that kind is
     * deleted.
     */
    suspend fun syncContent() = removeUnusedMedia()

    /** The selection rectangles the page last reported (start and end handles). */
    val rects = arrayOf(RectF(), RectF())

    /**
     * Values are copied into the two existing RectF objects, so holders of rects see the update
     * and the caller's rectangles are not retained.
     */
    fun setRects(start: RectF, end: RectF) {
        rects[0].set(start)
        rects[1].set(end)
    }

    /** Cancels the composer's coroutines when it is released. */
    @JvmField
    val handle = Action { cancel() }

    /** Empties the page and drops the listener before the composer goes back to the pool. */
    fun reset() {
        onBeforeDestroy()
    }

    companion object {
        const val INIT_FLAG = 0

        /** The page's setContentDelta takes the delta Base64-encoded, as setHtml takes html. */
        @JvmStatic
        fun escapeArgument(value: String): String =
            String(Base64.encode(value.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8)

        /** runEditorCall with Kotlin's default-argument mask: bit 2 default params, bit 4 no callback. */
        @JvmStatic
        fun `runCommand$default`(
            composer: EditTextComposer,
            functionName: String,
            params: Array<Any?>?,
            callback: ValueCallback<String>?,
            mask: Int,
        ) = composer.runEditorCall(
            functionName,
            if (mask and 2 != 0) arrayOf("") else params!!,
            if (mask and 4 != 0) null else callback,
        )

        /** A text argument for the page, Base64-encoded like every text the page receives. */
        @JvmStatic
        fun quote(value: String): String = escapeArgument(value)

        /**
         * The same mask rules as runCommand$default apply to this forwarder and the two below:
         * without mask bit 2 a null params throws through !!.
         */
        @JvmStatic
        fun `callFunction$default`(
            composer: EditTextComposer,
            functionName: String,
            params: Array<Any?>?,
            callback: ValueCallback<String>?,
            mask: Int,
        ) = `runCommand$default`(composer, functionName, params, callback, mask)

        @JvmStatic
        fun `report$default`(
            composer: EditTextComposer,
            functionName: String,
            params: Array<Any?>?,
            callback: ValueCallback<String>?,
            mask: Int,
        ) = `runCommand$default`(composer, functionName, params, callback, mask)

        @JvmStatic
        fun callFunction(
            composer: EditTextComposer,
            functionName: String,
            params: Array<Any?>?,
            callback: ValueCallback<String>?,
            mask: Int,
        ) = `runCommand$default`(composer, functionName, params, callback, mask)
    }
}
