/*
 * Base for deferred drawing steps, each carrying its own RestrictZone clip and timestamp, drawn
 * later onto a canvas and then recycled.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.motorola.journal.note.RestrictZone;

public abstract class DrawOp {
    public final RestrictZone zone;
    public long timestamp;

    public DrawOp() {
        this.zone = new RestrictZone();
    }

    public abstract void draw(Canvas canvas, RectF rectF, BaseRenderer pen);

    public abstract void recycle();
}
