/*
 * Erases by drawing a filled circle at each stroke point with a DST_OUT transfer mode, which
 * removes existing pixels instead of adding colour. It reports itself as eraser-only and not
 * outlined, starts at size index 3, and picks its brush from isPressureSensitive as the chalk
 * renderer does.
 */
package app.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.core.graphics.ColorUtils;
import app.actions.AppScope;
import app.doodle.stroke.LineRenderer;
import app.doodle.stroke.PressureRenderer;

public class EraserRenderer extends BaseRenderer {
    static {
        Color.parseColor("#878787");
        ColorUtils.setAlphaComponent(-1, 76);
        new Paint(1);
    }

    public EraserRenderer(Context context) {
        super(context);
        // DST_OUT scales destination alpha by one minus the paint's alpha, so an opaque paint
        // clears pixels fully.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        context.getResources().getDimension(2131165798);
    }

    @Override // app.doodle.BaseRenderer
    public final boolean isEraserOnly() {
        return true;
    }

    @Override // app.doodle.BaseRenderer
    public final boolean isOutlined() {
        return false;
    }

    @Override // app.doodle.BaseRenderer
    public final void drawSegment(Canvas canvas, float x, float y, float w, float r, RectF dirty) {
        // The circle's bounding square joins dirty: x = 100, y = 50, w = 10 adds (90, 40, 110,
        // 60).
        this.bounds.set(x - w, y - w, x + w, y + w);
        canvas.drawCircle(x, y, w, (Paint) this.paint);
        dirty.union(this.bounds);
    }

    @Override // app.doodle.BaseRenderer
    public final AppScope createBrush(long packedID) {
        return this.isPressureSensitive ? new LineRenderer(packedID) : new PressureRenderer(packedID);
    }

    @Override // app.doodle.BaseRenderer
    public String getName() {
        return "EraserRenderer";
    }

    @Override // app.doodle.BaseRenderer
    public final int getDefaultSizeIndex() {
        return 3;
    }

    @Override // app.doodle.BaseRenderer
    public long getTypeId() {
        return 1L << 41;
    }
}
