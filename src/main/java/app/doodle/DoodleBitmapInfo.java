/*
 * Immutable pairing of a RectF with an optional Bitmap, using value equality on both fields and a
 * hash code that allows a null bitmap.
 */
package app.doodle;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.di.util.AccountUtils;

public final class DoodleBitmapInfo {
    public final Bitmap bitmap;

    public final RectF rect;

    public final RectF getBounds() {
        return this.rect;
    }

    /**
     * The rect goes to the null check, but the bitmap may be null. The rect is stored as given
     * rather than copied, so changing it later changes this object's equality and hash code.
     */
    public DoodleBitmapInfo(RectF rect, Bitmap bitmap) {
        AccountUtils.checkNotNullParameter(rect, "rect");
        this.rect = rect;
        this.bitmap = bitmap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoodleBitmapInfo)) {
            return false;
        }
        DoodleBitmapInfo doodleBitmapInfo = (DoodleBitmapInfo) obj;
        // Objects are equal only when both the rects and the bitmaps compare equal through
        // AccountUtils.areEqual.
        if (AccountUtils.areEqual(this.rect, doodleBitmapInfo.rect) && AccountUtils.areEqual(this.bitmap, doodleBitmapInfo.bitmap)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash is rect.hashCode() * 31 plus the bitmap's hash, or plus 0 when the bitmap is null.
        // For a rect hash of 7 and no bitmap, the result is 217.
        int hashCode = this.rect.hashCode() * 31;
        return (this.bitmap == null ? 0 : this.bitmap.hashCode()) + hashCode;
    }

    @Override
    public final String toString() {
        return "DoodleBitmapInfo(rect=" + this.rect + ", bitmap=" + this.bitmap + ")";
    }
}
