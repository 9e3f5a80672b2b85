package app.graphics

import android.content.res.Resources
import android.graphics.drawable.Drawable

/** The drawable, set to the density of these resources. */
fun Drawable.adaptTo(resources: Resources): Drawable = apply { setTargetDensity(resources.displayMetrics) }

private fun Drawable.setTargetDensity(metrics: android.util.DisplayMetrics) {
    if (this is android.graphics.drawable.BitmapDrawable) setTargetDensity(metrics)
}
