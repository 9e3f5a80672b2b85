package com.motorola.journal.note.sticky.img

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.l0_2
import com.bumptech.glide.e_2
import com.motorola.journal.note.DrawMode
import com.motorola.journal.note.sticky.Transformation
import delegate.LayerObservableProperty
import feedback.ImageFailureNotice
import app.sticky.drawable.StickyDrawableTarget
import model.StickyContent
import sticky.Layer
import app.di.sync2.StickyItem
import sticky.StickyHandle
import sticky.StickyLayer
import app.journal.util.JournalLog

/**
 * The super-class to show different type of image as sticky.
 */
abstract class DrawableSticky<T : StickyContent>(layer: Layer, val imagePath: String) :
    StickyItem(layer) {

    /**
     * Built on first access to handle and then reused for the life of this sticky.
     */
    private val lazyHandle: Lazy<StickyHandle> =
        lazy(l0_2(layer, 13, this))

    /** Target of the latest image load. */
    var loadTarget: StickyDrawableTarget? = null
        protected set

    /** render cache (its delegate is set by StickyDrawableTarget).  */
    @JvmField
    val drawableDelegate = LayerObservableProperty<Drawable?>(null, 5, layer)

    private var drawable: Drawable? by drawableDelegate

    /**
     * When true, the image is reloaded on every refresh, so that it follows
     * a changed drawing size.
     */
    @Keep
    private var loadDrawableForDiffSize: Boolean = true

    /**
     * Always 0 for image stickies.
     */
    override fun getLayerIndex(): Int
        = 0

    override fun activate() {
    }

    override fun setActive(active: Boolean) {
    }

    override fun reset() {
        (layer as StickyLayer).view.redraw()
    }

    override fun rotate(degrees: Int) {
        // Only this exact value triggers reinsertion; every other angle is ignored.
        if (degrees == 34) {
            reinsert()
        }
    }

    override fun draw(canvas: Canvas, mode: DrawMode) {
        val currentLayer = layer
        // Outside Draw mode, a missing render cache is filled by a blocking load. A failed load is
        // logged and leaves the cache null, so nothing is drawn and the next call tries again.
        if (mode != DrawMode.Draw) {
            if (drawable == null) {
                // load the drawable synchronously in the size it is drawn at
                drawable = runCatching {
                    val context: Context = (currentLayer as StickyLayer).view.requireContext
                    val builder = com.bumptech.glide.Glide.with(context).asDrawable()
                        .load(e_2.d(currentLayer, imagePath))
                    // Target size is the rect size times scale, truncated; e.g. a 200x100 rect at
                    // scale 1.5 loads 300x150.
                    val target = builder.submit(
                        (transform.rect.width() * transform.scale).toInt(),
                        (transform.rect.height() * transform.scale).toInt()
                    )
                    target.get()
                }
                    .onFailure { e: Throwable? ->
                        val debuggable = JournalLog.debuggable
                        Log.e(
                            "BitmapSticky",
                            "get bitmap by glide failed",
                            e
                        )
                    }
                    .getOrNull()
            }
        }
        runCatching {
            val drawable: Drawable? = this.drawable
            if (drawable != null) {
                // Rotation and scale pivot on the rect centre, so the image turns and grows in
                // place; save/restore keeps them off later drawing on this canvas.
                canvas.save()
                canvas.rotate(
                    transform.rotation,
                    transform.rect.centerX(),
                    transform.rect.centerY()
                )
                canvas.scale(
                    transform.scale, transform.scale,
                    transform.rect.centerX(), transform.rect.centerY()
                )
                val layout = Rect()
                transform.rect.roundOut(layout)
                drawable.setBounds(layout)
                drawable.draw(canvas)
                canvas.restore()
            }
        }.onFailure { e: Throwable? ->
            val debuggable = JournalLog.debuggable
            Log.e("BitmapSticky", "image processing failed", e)
            // The failure notice is posted to the main thread.
            Handler(Looper.getMainLooper()).post(ImageFailureNotice())
        }
    }

    override fun getHandle(): app.di.sync2.LayerController
        = lazyHandle.value

    /**
     * With loadDrawableForDiffSize false, only the first refresh loads; later calls return once a
     * target exists. The previous target is handed to the new one.
     */
    override fun refresh() {
        if (!loadDrawableForDiffSize && loadTarget != null) {
            return
        }

        val target = StickyDrawableTarget(this, loadTarget)
        val a = layer
        val context = (a as StickyLayer).view.requireContext
        val builder = com.bumptech.glide.Glide.with(context).asDrawable()
            .load(e_2.d(a, imagePath))
        builder.into(target)
        loadTarget = target
    }

    override fun hitTest(sx: Float, sy: Float, tolerance: Int): Boolean {
        // Never reports a hit, whatever the point or tolerance.
        return false
    }

    companion object {
        /** The render cache's property (StickyDrawableTarget sets the cache through its delegate). */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<*>> = arrayOf(DrawableSticky<*>::drawable)
    }
}
