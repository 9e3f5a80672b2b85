/*
 * Holds one dab's position, radius, angle, bounds, restrict zone and tool. Each RenderTarget
 * passed to accept draws that same dab, so one instance can paint it into several targets.
 */
package app.doodle;

import android.graphics.RectF;

import com.motorola.journal.note.RestrictZone;

import java.util.function.Consumer;

/**
 * Draws one dab into each render target it is handed.
 */
public final class DotDrawConsumer implements Consumer {
    public final float x;
    public final float y;
    public final float radius;
    public final float angle;
    public final RectF bounds;
    public final RestrictZone zone;
    public final Renderer tool;

    public DotDrawConsumer(float x, float y, float radius, float angle, RectF bounds, RestrictZone zone, Renderer tool) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.angle = angle;
        this.bounds = bounds;
        this.zone = zone;
        this.tool = tool;
    }

    /**
     * The argument must be a RenderTarget: any other type throws ClassCastException, and null
     * throws NullPointerException.
     */
    @Override
    public final void accept(Object obj) {
        ((RenderTarget) obj).drawRestricted(this.x, this.y, this.radius, this.angle, this.bounds, this.zone, this.tool);
    }
}
