package ocr

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import ai.recognition.LiveTranscriber
import com.motorola.journal.note.photo.OcrActivity

/**
 * Hears the loading of the image to read: once it is shown, its bitmap is read as soon as the
 * recognizer is connected; an image that cannot be loaded ends the screen with no text.
 */
class OcrLoadListener(private val activity: OcrActivity) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        activity.finishWithResult(true)
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        activity.sourceBitmap = (resource as BitmapDrawable).bitmap
        (activity.recognizerLazy.value as LiveTranscriber).connectionState.observe(activity, activity.bindingCallback)
        return false
    }
}
