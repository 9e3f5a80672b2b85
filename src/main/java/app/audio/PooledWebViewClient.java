/*
 * WebView client for the pooled editor page: it logs load events, signals page readiness and
 * serves note images and audio from local files. Requests under the image or audio asset prefix
 * are decoded to a note-relative path, checked by staysInBaseFolder, resolved through the
 * composer's EditorCallback and streamed from disk. All other requests go to the ResourceResolver.
 * pageLoaded is set when loading finishes, and PageReadyCoroutine is launched on the composer's
 * scope only if the composer already reports the page ready.
 */
package app.audio;

import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.motorola.journal.note.text.composer.EditTextComposer;

import app.webkit.loader.ResourceResolver;
import app.composer.pool.ComposerWebView;
import app.composer.pool.PageReadyCoroutine;
import app.di.util.AccountUtils;
import app.journal.util.JournalLog;
import androidx.lifecycle.E_2;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.text.StringsKt;

public final class PooledWebViewClient extends WebViewClient {
    public final EditTextComposer composer;
    /**
     * The same object as composer, held under its ComposerWebView type for the readiness check and
     * as the coroutine scope.
     */
    public final ComposerWebView scope;
    public final ResourceResolver resolver;
    /**
     * Set once a page finishes loading; this class never clears it.
     */
    public final AtomicBoolean pageLoaded;

    public PooledWebViewClient(EditTextComposer editTextComposer, ResourceResolver interceptHandler) {
        super();
        this.composer = editTextComposer;
        this.scope = editTextComposer;
        this.resolver = interceptHandler;
        this.pageLoaded = new AtomicBoolean(false);
    }

    public final void handlePageFinished(WebView webView, String url) {
        String message = E_2.format("onPageFinished: ", url);
        String logTag = "BasePooledWebView";
        String msgStr = message != null ? message.toString() : null;
        if (msgStr == null) {
            msgStr = "null";
        }
        Log.d(logTag, msgStr);
        // pageLoaded is set before the readiness check and the launch.
        this.pageLoaded.set(true);
        ComposerWebView composerWebView = this.scope;
        if (composerWebView.isPageReady()) {
            PageReadyCoroutine pageReadyCoroutine = new PageReadyCoroutine(composerWebView, null);
            AccountUtils.launch(composerWebView, null, 0, pageReadyCoroutine, 3);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        handlePageFinished(webView, url);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        StringBuilder message = new StringBuilder("onReceivedError: ");
        // When the error is null, both the code and the description are logged as null.
        message.append(error != null ? Integer.valueOf(error.getErrorCode()) : null);
        message.append(", ");
        CharSequence str = null;
        if (error != null) {
            str = error.getDescription();
        }
        message.append(str);
        String logMessage = message.toString();
        String logTag = "EditTextComposer";
        JournalLog.logError(logTag, logMessage);

        super.onReceivedError(webView, request, error);
    }

    @Override
    public final void onScaleChanged(WebView webView, float f, float f2) {
        super.onScaleChanged(webView, f, f2);
        String logTag = "EditTextComposer";
        String logMessage = "onScaleChanged: " + f + " -> " + f2;
        JournalLog.logDebugWithTag(logTag, logMessage);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        AccountUtils.checkNotNullParameter(view, "view");
        AccountUtils.checkNotNullParameter(request, "request");

        EditTextComposer editTextComposer = this.composer;

        try {
            JournalLog.logDebugWithTag("EditTextComposer", "shouldInterceptRequest: " + request.getUrl());

            String urlStr = request.getUrl().toString();
            AccountUtils.checkNotNullExpressionValue(urlStr, "toString(...)");

            EditorCallback editorCallback = editTextComposer.getCallback();
            if (editorCallback != null) {
                // This runs only when a callback is attached. The prefix is replaced and the rest
                // URL-decoded, so photos%2Fa.png becomes photos/a.png.
                boolean imageMatch = StringsKt.startsWith(urlStr, "https://journal-composer.example/assets/editor/js_read_image_file/", false);
                if (imageMatch) {
                    urlStr = StringsKt.replace(
                            urlStr,
                            "https://journal-composer.example/assets/editor/js_read_image_file/",
                            "", false
                    );
                    String fileName = URLDecoder.decode(urlStr, "UTF-8");

                    EditorCallback callback = editTextComposer.getCallback();
                    AccountUtils.checkNotNull(callback);

                    AccountUtils.checkNotNull(fileName);
                    // The check runs on the decoded text, so encoded slashes and dots have already
                    // become plain ones when it is applied.
                    if (!staysInBaseFolder(fileName)) {
                        return null;
                    }

                    String imgPath = callback.resolveImagePath(fileName);

                    String logTag = "EditTextComposer";
                    String logMessage = "absoluteImgPath: " + imgPath;
                    JournalLog.logDebugWithTag(logTag, logMessage);

                    // The stream is always labelled image/png, whatever the file actually holds.
                    return new WebResourceResponse("image/png", "UTF-8", new FileInputStream(new File(imgPath)));
                }
            }

            if (editTextComposer.getCallback() != null) {
                boolean audioMatch = StringsKt.startsWith(urlStr, "https://journal-composer.example/assets/editor/js_read_audio_file/", false);
                if (audioMatch) {
                    String prefix = "https://journal-composer.example/assets/editor/js_read_audio_file/";
                    urlStr = StringsKt.replace(urlStr, prefix, "", false);
                    String audioFileName = URLDecoder.decode(urlStr, "UTF-8");

                    EditorCallback callback = editTextComposer.getCallback();
                    AccountUtils.checkNotNull(callback);
                    AccountUtils.checkNotNull(audioFileName);
                    if (!staysInBaseFolder(audioFileName)) {
                        return null;
                    }

                    // Audio paths go through the same resolveImagePath as images, and the file is
                    // labelled audio/mp3.
                    String audioPath = callback.resolveImagePath(audioFileName);
                    String logTag = "EditTextComposer";
                    String logMessage = "absoluteAudioPath: " + audioPath;
                    JournalLog.logDebugWithTag(logTag, logMessage);

                    return new WebResourceResponse("audio/mp3", "UTF-8", new FileInputStream(new File(audioPath)));
                }
            }

            // Any other URL, and any request made while no callback is attached, is left to the
            // resolver.
            return resolver.resolve(request.getUrl());
        } catch (Throwable exception) {
            kotlin.ResultKt.createFailure(exception);
            return null;
        }
    }

    /**
     * Accepts a relative path only when it has no NUL character, is not absolute, and its ..
     * segments never climb above the starting folder. Empty and . segments leave the depth
     * unchanged. For example a/../b goes 1, 0, 1 and passes; a/../../b reaches -1 at its second ..
     * and fails; ../x fails at once.
     */
    private static boolean staysInBaseFolder(String relativePath) {
        if (relativePath.indexOf('\0') >= 0 || new File(relativePath).isAbsolute()) {
            return false;
        }
        int depth = 0;
        for (String part : relativePath.split("/")) {
            if (part.equals("..")) {
                if (--depth < 0) {
                    return false;
                }
            } else if (!part.isEmpty() && !part.equals(".")) {
                depth++;
            }
        }
        return true;
    }
}
