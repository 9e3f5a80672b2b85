/*
 * Keeps a drawn icon bitmap, and each newDrawable call wraps that same bitmap in a new
 * BitmapDrawable.
 */
package icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** A drawn icon. */
class ResolvedIcon(private val bitmap: Bitmap) {
    fun newDrawable(context: Context): Drawable = BitmapDrawable(context.resources, bitmap)
}
