/*
 * Draws the selection decoration of a sticky: square handles at the four corners of a rect and a
 * rotation icon centred on its top edge. Colours, sizes and the icon are static and loaded once
 * from the first instance's context. computeTransformation gives the sticky's transform grown by
 * insetOffset, which the layer uses both to draw and to hit-test the handles.
 */
package app.di.sync2;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.motorola.journal.R;
import com.motorola.journal.note.sticky.Transformation;

public abstract class StickyHandles implements LayerController {
    public final Transformation cachedTransform;
    public final Rect boundsRect;
    public final RectF handleRect;
    public final Paint paint;
    public final Sticky sticky;
    public int insetOffset;
    public static Drawable handleIcon;
    public static int tintColor;
    public static int innerColor;
    public static int outerColor;
    public static float outerSize;
    public static float innerSize;
    public static float spacing;
    public static float iconSize;

    public StickyHandles(Context context, Sticky sticky) {
        this.cachedTransform = new Transformation();
        this.boundsRect = new Rect();
        this.handleRect = new RectF();
        // Flag bits 1 and 4 of Paint: anti-aliasing and dithering.
        this.paint = new Paint(5);
        // Later instances reuse the first loaded values, even with another context or theme.
        if (handleIcon == null) {
            Resources resources = context.getResources();
            Resources.Theme theme = context.getTheme();
            int i = R.drawable.ic_sticky_rotation_handle;
            handleIcon = ResourcesCompat.getDrawable(resources, i, theme);
            tintColor = resources.getColor(R.color.overlay_accent_color, context.getTheme());
            innerColor = resources.getColor(R.color.overlay_color, context.getTheme());
            outerColor = resources.getColor(R.color.overlay_outline_color, context.getTheme());
            outerSize = resources.getDimension(R.dimen.sticky_item_handle_outer);
            innerSize = resources.getDimension(R.dimen.sticky_item_handle_inner);
            spacing = resources.getDimension(R.dimen.sticky_item_handle_vertical_spacing);
            iconSize = resources.getDimension(R.dimen.sticky_item_handle_icon_size);
        }
        this.sticky = sticky;
    }

    public abstract void drawContent(Canvas canvas, RectF rectF);

    /**
     * Works on a copy, so the sticky's own transform is unchanged. The negative inset grows the
     * rect, divided by scale so the growth is insetOffset after scaling: insetOffset 10 at scale 2
     * grows each side by 5 units, which is 10 px when drawn.
     */
    public final Transformation computeTransformation() {
        Transformation transformation = ((StickyItem) this.sticky).transform;
        Transformation transformation2 = this.cachedTransform;
        transformation2.copyFrom(transformation);
        float f = -(float) this.insetOffset;
        float f2 = transformation2.scale;
        transformation2.rect.inset(f / f2, f / f2);
        return transformation2;
    }

    public final void drawCorners(Canvas canvas, RectF rectF) {
        drawHandle(canvas, rectF.left, rectF.top);
        drawHandle(canvas, rectF.left, rectF.bottom);
        drawHandle(canvas, rectF.right, rectF.top);
        drawHandle(canvas, rectF.right, rectF.bottom);
    }

    /**
     * Draws an outerSize square centred on the point, then an inner square shrunk by innerSize on
     * each side. For example, outer 12 and inner 2 give a 12×12 outline around an 8×8 fill.
     */
    public final void drawHandle(Canvas canvas, float f, float f2) {
        Paint paint = this.paint;
        paint.setColor(outerColor);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = this.handleRect;
        rectF.set(f, f2, f, f2);
        float f3 = outerSize;
        rectF.inset(-(f3 / 2), -(f3 / 2));
        canvas.drawRect(rectF, paint);
        paint.setColor(innerColor);
        rectF.inset(innerSize, innerSize);
        canvas.drawRect(rectF, paint);
    }

    public final void drawIcon(Canvas canvas, RectF rectF) {
        // Starts from a zero-size rect at the centre of the top edge and grows it by half of
        // iconSize. Integer division rounds toward zero, so iconSize 25 gives -25/2 = -12 and a
        // 24-pixel square.
        this.boundsRect.set((int) rectF.centerX(), (int) rectF.top, (int) rectF.centerX(), (int) rectF.top);
        Rect rect = this.boundsRect;
        int i = -((int) iconSize);
        rect.inset(i / 2, i / 2);
        Drawable drawable = handleIcon;
        drawable.setBounds(this.boundsRect);
        Drawable drawable2 = handleIcon;
        drawable2.draw(canvas);
    }
}
