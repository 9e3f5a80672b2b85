/*
 * Renders a drawable into a square ARGB_8888 bitmap of 48 dp and wraps it as a ResolvedIcon.
 * Instances come only from obtain, and the IconRequest overload just unwraps the request's
 * drawable.
 */
package icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import options.IconOptions

/**
 * Turns an app's icon into a fixed-size bitmap icon (the settings rows' icon of a linked app).
 */
class CaptchaLoadCallback private constructor(private val context: Context) : AutoCloseable {
    val iconDpi: Int get() = context.resources.displayMetrics.densityDpi

    fun createIcon(drawable: Drawable?, options: IconOptions?): ResolvedIcon {
        // 48 dp converted to pixels and truncated, so at density 2.75 this is 132.
        val size = (48 * context.resources.displayMetrics.density).toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        // A null drawable leaves the bitmap fully transparent, and setBounds stretches a drawable
        // to fill the whole square.
        drawable?.apply { setBounds(0, 0, size, size); draw(Canvas(bitmap)) }
        return ResolvedIcon(bitmap)
    }

    fun createIcon(request: IconRequest, options: IconOptions): ResolvedIcon =
        createIcon(request.iconDrawable, options)

    override fun close() {}

    companion object {
        @JvmStatic
        fun obtain(context: Context) = CaptchaLoadCallback(context)
    }
}
