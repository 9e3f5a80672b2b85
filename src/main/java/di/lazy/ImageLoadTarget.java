/*
 * Glide target that hands the loaded bitmap to the dialog's shared view model and reports the
 * outcome to its callback. On success it stores the bitmap and passes TRUE; on failure it clears
 * the bitmap and passes FALSE. Clearing the request does nothing, so a stored bitmap stays until
 * an option click clears it.
 */
package di.lazy;

import kotlin.jvm.functions.Function1;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.flow2.CaptureLambda;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoadTarget extends CustomTarget {
    public final ImageCaptionOptionsDialog host;
    public final Function1 onSelected;

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        // Cleared before the callback runs, so a failed load leaves no bitmap from an earlier load
        // for the first option to caption.
        host.getViewModel().bitmap = null;
        Boolean bool = Boolean.FALSE;
        onSelected.invoke(bool);
    }
    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        ImageCaptionOptionsDialog dialogHost = this.host;
        Log.d(dialogHost.logTag, "Image loaded successfully");
        // Stored before the callback is invoked, so once it has run, the first option's check
        // finds a bitmap.
        dialogHost.getViewModel().bitmap = bitmap;
        Boolean loaded = Boolean.TRUE;
        onSelected.invoke(loaded);
    }
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
    public ImageLoadTarget(ImageCaptionOptionsDialog host, CaptureLambda onSelected) {
        super();
        this.host = host;
        this.onSelected = onSelected;
    }
}
