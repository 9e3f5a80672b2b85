/*
 * Surface a renderer draws on: it can be cleared, given bitmaps with source and destination
 * rectangles, or drawn to within a RestrictZone.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.motorola.journal.note.RestrictZone;

public interface RenderTarget {
    void clear(Renderer renderer);

    void drawBitmap(Bitmap bitmap, Paint paint, Rect rect, RectF rectF);

    void drawRestricted(float x, float y, float f, float x2, RectF dirty, RestrictZone restrictZone, Renderer renderer);
}
