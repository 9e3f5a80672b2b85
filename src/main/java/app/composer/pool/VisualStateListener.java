/*
 * Visual-state callback for a ComposerWebView. When the posted request completes, it marks the
 * view's page as drawn. If the view's client also reports the page loaded, it launches
 * PageReadyCoroutine in the view's scope.
 */
package app.composer.pool;

import android.webkit.WebView;

import app.di.util.AccountUtils;

public final class VisualStateListener extends WebView.VisualStateCallback {
    public final ComposerWebView webView;

    public VisualStateListener(ComposerWebView composerWebView) {
        this.webView = composerWebView;
    }

    @Override // android.webkit.WebView.VisualStateCallback
    public final void onComplete(long j) {
        ComposerWebView composerWebView = this.webView;
        composerWebView.pageLoaded.set(true);
        if (composerWebView.isPageReady()) {
            AccountUtils.launch(composerWebView, null, 0, new PageReadyCoroutine(composerWebView, null), 3);
        }
    }
}
