/*
 * Builds a new renderer for a pen type id, with one class per id, and applies the paint setup each
 * type needs right after construction. An id that matches none of the eight known values gets
 * null.
 */
package app.doodle;

import android.content.Context;
import android.graphics.Paint;

public final class RendererFactory {
    public final Context context;

    public RendererFactory(Context context) {
        this.context = context;
    }

    public final BaseRenderer create(long j) {
        BaseRenderer eraserRenderer2;
        BaseRenderer baseRenderer = null;
        BaseRenderer baseRenderer2 = null;
        if (6597069766656L == j) {
            FountainRenderer fountainRenderer = new FountainRenderer(this.context);
            // Clearing the transfer mode makes fountain and quill strokes paint normally over what
            // is already drawn.
            fountainRenderer.paint.setXfermode(null);
            baseRenderer = fountainRenderer;
        } else if (24189255811072L == j) {
            CalligraphicQuillRenderer calligraphicQuillRenderer = new CalligraphicQuillRenderer(this.context);
            calligraphicQuillRenderer.paint.setXfermode(null);
            baseRenderer = calligraphicQuillRenderer;
        } else if (8796093022208L == j) {
            baseRenderer = new ChalkRenderer(this.context);
        } else if (10995116277760L == j) {
            baseRenderer = new PencilRenderer(this.context);
        } else if (2199023255552L != j) {
            if (4398046511104L == j) {
                Context context = this.context;
                EraserRenderer2 eraserRenderer22 = new EraserRenderer2(context);
                eraserRenderer22.setColor(-1, false);
                // EraserRenderer2 starts white, with no explicit pick, at its largest step
                // MAX_STEP_INDEX.
                eraserRenderer22.setSizeIndex(EraserRenderer2.MAX_STEP_INDEX);
                baseRenderer2 = eraserRenderer22;
            } else if (17592186044416L == j) {
                Context context2 = this.context;
                baseRenderer2 = new HighlighterRenderer(context2);
            } else if (13194139533312L == j) {
                OutlineRenderer outlineRenderer = new OutlineRenderer(this.context);
                // drawPath strokes the whole path, so the paint must be in stroke mode; round
                // joins smooth its corners.
                outlineRenderer.paint.setStyle(Paint.Style.STROKE);
                outlineRenderer.paint.setStrokeJoin(Paint.Join.ROUND);
                baseRenderer2 = outlineRenderer;
            }
            // baseRenderer2 is still null here when the id matched none of the branches.
            baseRenderer = baseRenderer2;
        } else {
            Context context3 = this.context;
            eraserRenderer2 = new EraserRenderer(context3);
            baseRenderer = eraserRenderer2;
        }
        return baseRenderer;
    }

    public final BaseRenderer createLocked(long j) {
        return create(j);
    }
}
