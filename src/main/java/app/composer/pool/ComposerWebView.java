/*
 * Base WebView for composer hosts. It tracks when a loaded page has both drawn and been reported
 * loaded by its client, and tears itself down once. Each loadUrl clears pageLoaded and posts a
 * visual-state callback. VisualStateListener sets the flag again and, when isPageReady also sees
 * the PooledWebViewClient's own pageLoaded flag, launches PageReadyCoroutine in this view's scope.
 * release, also reached through run, destroys the view at most once.
 */
package app.composer.pool;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.audio.PooledWebViewClient;
import app.di.util.AccountUtils;
import app.journal.util.LogTags;
import com.motorola.journal.note.text.composer.EditTextComposer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.internal.ContextScope;

public abstract class ComposerWebView extends WebView implements ComposerHost, CoroutineScope {
    public final AtomicBoolean destroyed;
    public final Object lock;
    public final AtomicBoolean pageLoaded;
    public final ContextScope scope;
    public final VisualStateListener visualStateCallback;
    public final List composers;

    public ComposerWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        AccountUtils.checkNotNullParameter(context, "context");
        // Process-wide WebView settings are applied on every construction. Whole-document drawing
        // lets the full page be drawn, not just the visible part, and content debugging follows
        // the build flag.
        WebView.enableSlowWholeDocumentDraw();
        WebView.setWebContentsDebuggingEnabled(LogTags.isDebugBuild);
        this.scope = AccountUtils.createScope();
        this.destroyed = new AtomicBoolean(false);
        this.lock = new Object();
        this.pageLoaded = new AtomicBoolean(false);
        this.visualStateCallback = new VisualStateListener(this);
        // Collections.synchronizedList guards single calls only; iterating the list still needs a
        // manual lock on it.
        this.composers = Collections.synchronizedList(new ArrayList());
    }

    @Override // task.Action
    public final void release() {
        // getAndSet makes teardown idempotent: only the first call runs onBeforeDestroy, releases
        // the handle and destroys the view; later calls do nothing.
        if (!this.destroyed.getAndSet(true)) {
            onBeforeDestroy();
            ((EditTextComposer) this).handle.release();
            destroy();
        }
    }

    @Override // task.Action
    public final void run() {
        // Running this as an Action is the same as releasing it.
        release();
    }

    @Override // android.webkit.WebView
    public void setWebViewClient(WebViewClient webViewClient) {
        AccountUtils.checkNotNullParameter(webViewClient, "client");
        boolean isPooledClient = webViewClient instanceof PooledWebViewClient;
        super.setWebViewClient(webViewClient);
    }

    @Override // android.webkit.WebView
    public final void loadUrl(String str) {
        AccountUtils.checkNotNullParameter(str, "url");
        // Cleared first, so isPageReady reports false until the visual-state callback posted here
        // with request id 101 completes.
        this.pageLoaded.set(false);
        postVisualStateCallback(101L, this.visualStateCallback);
        super.loadUrl(str);
    }

    @Override // android.webkit.WebView
    public final void loadUrl(String str, Map<String, String> map) {
        AccountUtils.checkNotNullParameter(str, "url");
        AccountUtils.checkNotNullParameter(map, "additionalHttpHeaders");
        this.pageLoaded.set(false);
        postVisualStateCallback(101L, this.visualStateCallback);
        super.loadUrl(str, map);
    }

    /**
     * Returns true only when this view's flag and the client's own pageLoaded flag are both set. A
     * client that is not a PooledWebViewClient always yields false.
     */
    public final boolean isPageReady() {
        boolean ready;
        synchronized (this.lock) {
            if (!this.pageLoaded.get()) {
                ready = false;
            } else {
                WebViewClient webViewClient = getWebViewClient();
                AtomicBoolean atomicBoolean = null;
                PooledWebViewClient pooledWebViewClient = webViewClient instanceof PooledWebViewClient ? (PooledWebViewClient) webViewClient : null;
                if (pooledWebViewClient != null) {
                    atomicBoolean = pooledWebViewClient.pageLoaded;
                }
                ready = atomicBoolean != null && atomicBoolean.get();
            }
        }
        return ready;
    }

    @Override // kotlinx.coroutines.CoroutineScope
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched with this view as their scope run in the scope created at
        // construction.
        return this.scope.getCoroutineContext();
    }

    /**
     * Hook that runs once inside release, before the handle is released and the view is destroyed.
     */
    public abstract void onBeforeDestroy();

    public abstract void onPrepare();
}
