/*
 * A RenderTarget whose clear, drawRestricted and drawBitmap all return at once, so a renderer can
 * run its drawing path against it with every call discarded.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.motorola.journal.note.RestrictZone;

public final class NoOpRecorder implements RenderTarget {
    @Override // app.doodle.RenderTarget
    public final void clear(Renderer pen) {
    }

    @Override // app.doodle.RenderTarget
    public final void drawRestricted(float cx, float cy, float w, float angle, RectF clipRect, RestrictZone zone, Renderer renderer) {
    }

    @Override // app.doodle.RenderTarget
    public final void drawBitmap(Bitmap bitmap, Paint bitmapPaint, Rect srcRect, RectF dstRect) {
    }
}
