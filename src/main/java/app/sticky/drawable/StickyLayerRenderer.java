/*
 * Draws a sticky's content by drawing the corners first and the icon second, so the icon is
 * painted over them.
 */
package app.sticky.drawable;

import app.di.sync2.Sticky;
import app.di.sync2.StickyHandles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public final class StickyLayerRenderer extends StickyHandles {

    public StickyLayerRenderer(Context context, Sticky sticky) {
        super(context, sticky);
    }

    @Override
    public final void drawContent(Canvas canvas, RectF scaledRect) {
        drawCorners(canvas, scaledRect);
        drawIcon(canvas, scaledRect);
    }
}
