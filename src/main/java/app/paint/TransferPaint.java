/*
 * Paint preset with a Porter-Duff transfer mode; it clamps alpha into range and ignores text
 * locale changes.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

import app.util.PointUtils;

public final class TransferPaint extends Paint {
    public TransferPaint(PorterDuff.Mode mode) {
        super(1);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override // android.graphics.Paint
    public final void setAlpha(int alpha) {
        PointF pointF = PointUtils.POINT;
        // Out-of-range alpha is clamped, so 300 is stored as 255 and -5 as 0.
        super.setAlpha(Math.max(0, Math.min(255, alpha)));
    }

    // Text locales are ignored by this paint.
    @Override // android.graphics.Paint
    public final void setTextLocales(LocaleList localeList) {
    }

    /**
     * This constructor sets no flags and no transfer mode.
     */
    public TransferPaint() {
    }

    public TransferPaint(int flags) {
        super(flags);
    }
}
