/*
 * Draws chalk-like strokes by stamping one of six texture bitmaps at each point. Each stamp is
 * rotated, scaled to the stroke width and tinted with the current colour. drawSegment switches
 * textures using the random generator and frameCount. setColor, which onSizeChanged re-runs,
 * rebuilds the tint and picks the paint alpha from the size index.
 */
package app.doodle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import app.actions.AppScope;
import app.doodle.stroke.LineRenderer;
import app.doodle.stroke.PressureRenderer;

import java.util.Random;

public final class ChalkRenderer extends BaseRenderer {
    /**
     * Decoded once per renderer; bitmapIndex always selects one of these six entries, 0 to 5.
     */
    public final transient Bitmap[] bitmaps;
    public transient int bitmapIndex;
    public transient int frameCount;
    public final transient Random random;

    public ChalkRenderer(Context context) {
        super(context);
        Resources resources = context.getResources();
        this.bitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(resources, 2131231101),
                BitmapFactory.decodeResource(resources, 2131231102),
                BitmapFactory.decodeResource(resources, 2131231103),
                BitmapFactory.decodeResource(resources, 2131231104),
                BitmapFactory.decodeResource(resources, 2131231105),
                BitmapFactory.decodeResource(resources, 2131231106)
        };
        // Start on a random texture, 0 to 5.
        Random random = new Random();
        this.random = random;
        int index;
        do {
            index = random.nextInt(6);
        } while (index == -1);
        this.bitmapIndex = index;
        ((Paint) this.paint).setXfermode(null);
    }

    @Override // app.doodle.BaseRenderer
    public boolean isOutlined() {
        return true;
    }

    @Override // app.doodle.BaseRenderer
    public float getSpacing() {
        // Spacing falls with the square of the width: width 10 gives 400 / 100 = 4.0, and width 20
        // gives 1.0.
        float strokWidth = this.widths[0];
        return 400.0f / (strokWidth * strokWidth);
    }

    @Override // app.doodle.BaseRenderer
    public void drawSegment(Canvas canvas, float x, float y, float w, float r, RectF dirty) {
        // Swap the chalk texture now and then so the stroke does not look repetitive
        int i = this.frameCount;
        // Below 2 the texture is kept. From 2 to 8, a random pick resets the count only if it
        // differs, and at 9 a different texture is forced. After a change the count goes to 0 and
        // then 1, so each texture lasts at least two and at most nine segments in a row.
        if (i >= 2) {
            int i2 = 0;
            if (i > 8) {
                int i3 = this.bitmapIndex;
                do {
                    i2 = this.random.nextInt(6);
                } while (i2 == i3);
                this.bitmapIndex = i2;
                this.frameCount = 0;
            } else {
                while (true) {
                    i2 = this.random.nextInt(6);
                    if (-1 != i2) {
                        break;
                    }
                }
                if (this.bitmapIndex != i2) {
                    this.frameCount = 0;
                }
                this.bitmapIndex = i2;
            }
        }
        this.frameCount++;
        Bitmap bitmap = this.bitmaps[this.bitmapIndex];
        this.bounds.set(x - w, y - w, x + w, y + w);
        Matrix matrix = this.matrix;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float width2 = width / 2.0f;
        float height2 = height / 2.0f;
        // Centre the bitmap on (x, y), rotate it r degrees about that point, then scale its
        // half-size to w: a 64-pixel texture with w = 8 scales by 0.25 to 16 pixels.
        matrix.reset();
        matrix.postTranslate(x - width2, y - height2);
        matrix.postRotate(r, x, y);
        matrix.postScale(w / width2, w / height2, x, y);
        canvas.drawBitmap(bitmap, matrix, (Paint) this.paint);
        dirty.union(this.bounds);
    }

    @Override // app.doodle.BaseRenderer
    public AppScope createBrush(long packedID) {
        return this.isPressureSensitive ? new LineRenderer(packedID) : new PressureRenderer(packedID);
    }

    @Override // app.doodle.BaseRenderer
    public String getName() {
        return "ChalkRenderer";
    }

    @Override // app.doodle.BaseRenderer
    public long getTypeId() {
        return 8796093022208L;
    }

    @Override // app.doodle.BaseRenderer
    public void onSizeChanged() {
        setColor(this.color, this.colorChanged);
    }

    @Override // app.doodle.BaseRenderer
    public void setColor(int i, boolean z) {
        super.setColor(i, z);
        ((Paint) this.paint).setColorFilter(new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_ATOP));
        // The two smallest sizes are drawn translucent
        if (1 == findSizeIndex() || 2 == findSizeIndex()) {
            ((Paint) this.paint).setAlpha(80);
        } else {
            ((Paint) this.paint).setAlpha(255);
        }
    }
}
