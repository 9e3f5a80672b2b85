package app.note.bottommenu;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import app.pdf.coroutines.DrawPdfLayer;

/**
 * One class serves the picker results of several hosts. `kind` picks the behaviour and the type
 * `target` is cast to, so a kind paired with the wrong target throws ClassCastException on first use.
 */
public final class CallbackHelper implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public CallbackHelper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object obj) {
        // Both branches go to handleUri, which does its own switch on kind.
        switch (this.kind) {
            case 0:
                handleUri((Uri) obj);
                return;
            default:
                handleUri((Uri) obj);
                return;
        }
    }

    public void handleUri(Uri uri) {
        switch (this.kind) {
            case 0:
                // A null URI means nothing was chosen, and the listener is not called.
                if (uri != null) {
                    ((ScanLauncher) this.target).getScanCallback().invoke(uri, ResendCallback.Album);
                    return;
                }
                return;
            default:
                if (uri != null) {
                    DrawPdfLayer drawPdfLayer = (DrawPdfLayer) this.target;
                    // The pending flag and the loading state are set before the copy starts.
                    drawPdfLayer.savePending = true;
                    drawPdfLayer.setLoading(true);
                    drawPdfLayer.copyUriToTempFile(true, uri);
                    return;
                }
                return;
        }
    }
}
