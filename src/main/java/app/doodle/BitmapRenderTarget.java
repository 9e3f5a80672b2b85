/*
 * Render target that draws into its own ARGB bitmap through a Canvas; both the bitmap and the
 * bounds start at 1 by 1. Restricted drawing hands a RestrictZone three things: this canvas, the
 * bounds, and a RenderTask that draws one segment onto the same canvas.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.motorola.journal.note.RestrictZone;

public final class BitmapRenderTarget implements RenderTarget {
    public Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    public final Canvas canvas = new Canvas(this.bitmap);
    public final RectF bounds;

    public BitmapRenderTarget() {
        float f = 1;
        RectF rectF = new RectF(0.0f, 0.0f, f, f);
        this.bounds = rectF;
    }

    @Override
    public final void clear(Renderer renderer) {
        // Clear mode with color 0 wipes every pixel to fully transparent. The renderer argument is
        // not consulted.
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    @Override
    public final void drawRestricted(float f, float f2, float f3, float x, RectF dirty, RestrictZone restrictZone, Renderer renderer) {
        restrictZone.drawClipped(this.canvas, this.bounds, new RenderTask(renderer, this, f, f2, f3, x, dirty));
    }

    @Override
    public final void drawBitmap(Bitmap bitmap, Paint paint, Rect rect, RectF rectF) {
        Canvas canvas = this.canvas;
        canvas.drawBitmap(bitmap, rect, rectF, paint);
    }
}
