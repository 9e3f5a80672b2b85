/*
 * A click handler for the capture-source buttons that asks a callback to start capture from one
 * source. The kind fixed at construction chooses the source: 0 is camera, 1 is album, 2 is slide
 * scan, and anything else is document scan. On PRC builds the callback runs only once the CTA
 * consent preference is stored as accepted. Until then a click opens the sync dialog, which
 * receives an ImageCallback wrapping the callback and a CaptchaLoadCallback wrapping the parent,
 * both given a source index.
 */
package app.note.bottommenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.boot.AppPrefs;
import app.flow2.CaptureLambda;
import app.journal.util.SyncNoticeHelper;
import app.journal.util.SystemPropertiesReader;

import java.util.HashMap;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CaptureSourceClickListener implements View.OnClickListener {
    public final int kind;
    public final ViewGroup parent;
    /**
     * Receives the ResendCallback value that names the chosen source.
     */
    public final Function1 callback;

    /**
     * Any kind other than 0, 1 or 2 falls to the default branch and requests DocScan.
     */
    public CaptureSourceClickListener(ViewGroup parent, CaptureLambda callback, int kind) {
        this.kind = kind;
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // On PRC builds the CTA dialog has to be accepted before a source can be used
        switch (this.kind) {
            case 0:
                Function1 callback = this.callback;
                ViewGroup parent = this.parent;
                Intrinsics.checkNotNullParameter(callback, "$clicked");
                // Outside PRC builds the preference is never read. On PRC builds it defaults to
                // false, so the dialog appears until the flag has been stored as true.
                if (!SystemPropertiesReader.isPrc || AppPrefs.getBoolean("cta_dialog_advanced_condition_accepted", false)) {
                    callback.invoke(ResendCallback.Camera);
                    return;
                } else {
                    HashMap hashMap = SyncNoticeHelper.syncMessages;
                    Context context = parent.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    // The callback is not invoked here. It goes to ImageCallback with index 0, and
                    // the parent view goes to CaptchaLoadCallback with the same index.
                    SyncNoticeHelper.showSyncDialog(context, new ImageCallback(0, callback), new CaptchaLoadCallback(parent, 0));
                    return;
                }
            case 1:
                Function1 callback2 = this.callback;
                ViewGroup parent2 = this.parent;
                Intrinsics.checkNotNullParameter(callback2, "$clicked");
                if (!SystemPropertiesReader.isPrc || AppPrefs.getBoolean("cta_dialog_advanced_condition_accepted", false)) {
                    callback2.invoke(ResendCallback.Album);
                    return;
                } else {
                    HashMap hashMap2 = SyncNoticeHelper.syncMessages;
                    Context context2 = parent2.getContext();
                    Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                    // This is the same consent path as the camera branch, using index 1 for the
                    // album.
                    SyncNoticeHelper.showSyncDialog(context2, new ImageCallback(1, callback2), new CaptchaLoadCallback(parent2, 1));
                    return;
                }
            case 2:
                Function1 callback3 = this.callback;
                ViewGroup parent3 = this.parent;
                Intrinsics.checkNotNullParameter(callback3, "$clicked");
                if (!SystemPropertiesReader.isPrc || AppPrefs.getBoolean("cta_dialog_advanced_condition_accepted", false)) {
                    callback3.invoke(ResendCallback.SlideScan);
                    return;
                } else {
                    HashMap hashMap3 = SyncNoticeHelper.syncMessages;
                    Context context3 = parent3.getContext();
                    Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                    // This is the same consent path again, using index 2 for slide scan.
                    SyncNoticeHelper.showSyncDialog(context3, new ImageCallback(2, callback3), new CaptchaLoadCallback(parent3, 2));
                    return;
                }
            // Document scan always passes index 3 to both helpers, whatever the actual kind. For
            // example, kind 7 still builds ImageCallback(3, ...).
            default:
                Function1 callback4 = this.callback;
                ViewGroup parent4 = this.parent;
                Intrinsics.checkNotNullParameter(callback4, "$clicked");
                if (!SystemPropertiesReader.isPrc || AppPrefs.getBoolean("cta_dialog_advanced_condition_accepted", false)) {
                    callback4.invoke(ResendCallback.DocScan);
                    return;
                } else {
                    HashMap hashMap4 = SyncNoticeHelper.syncMessages;
                    Context context4 = parent4.getContext();
                    Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
                    SyncNoticeHelper.showSyncDialog(context4, new ImageCallback(3, callback4), new CaptchaLoadCallback(parent4, 3));
                    return;
                }
        }
    }
}
