/*
 * Draws one fixed bitmap onto each RenderTarget it is handed, passing the stored paint, Rect and
 * RectF unchanged to RenderTarget.drawBitmap.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.function.Consumer;

public final class BitmapDrawConsumer implements Consumer {
    public final Bitmap bitmap;
    public final Paint paint;
    public final Rect rect;
    public final RectF rectF;

    public BitmapDrawConsumer(Bitmap bitmap, Paint paint, Rect rect, RectF rectF) {
        this.bitmap = bitmap;
        this.rect = rect;
        this.rectF = rectF;
        this.paint = paint;
    }

    /**
     * The argument must be a RenderTarget or the cast throws ClassCastException. The same paint
     * and rectangles are reused for every target, so changing them between calls changes later
     * draws.
     */
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((RenderTarget) obj).drawBitmap(this.bitmap, this.paint, this.rect, this.rectF);
    }
}
