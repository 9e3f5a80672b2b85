package com.motorola.journal.note.text

import android.webkit.ValueCallback
import android.webkit.WebView
import app.audio.PooledWebViewClient
import com.motorola.journal.note.text.composer.EditTextComposer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * The editor page under Robolectric, whose WebView runs no script: every script the composer
 * evaluates is kept with its reply callback, so a test can answer it as the page would.
 */
@Implements(WebView::class)
class PageShadow : ShadowWebView() {
    val scripts = ArrayList<Pair<String, ValueCallback<String>?>>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts.add(script to callback)
        super.evaluateJavascript(script, callback)
    }

    /** The page replies [value] to each pending `EC.[function]` call. */
    fun answer(function: String, value: String) {
        val pending = scripts.filter { it.first.startsWith("javascript:EC.$function(") && it.second != null }
        scripts.removeAll(pending)
        pending.forEach { it.second!!.onReceiveValue(value) }
    }
}

fun EditTextComposer.page(): PageShadow = Shadow.extract(this as WebView)

/** The page has loaded and reports its bridge; setHtml/setContentDelta answer true, as EC's do. */
fun EditTextComposer.pageLoaded(): EditTextComposer.EditorJavaScriptInterface {
    (webViewClient as PooledWebViewClient).onPageFinished(this, url)
    visualStateCallback.onComplete(101L)
    page().answer("setHtml", "true")
    page().answer("setContentDelta", "true")
    return page().getJavascriptInterface("App") as EditTextComposer.EditorJavaScriptInterface
}
