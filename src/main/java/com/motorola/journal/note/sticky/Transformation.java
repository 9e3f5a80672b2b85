/*
 * Holds a sticky's geometry: a base rect, a scale about its center and a rotation in degrees about
 * the scaled center. getBoundingRect and getOuterRect give the axis-aligned box of the scaled,
 * rotated shape. toLocal undoes the rotation on a touch point so hitTest can test it against
 * unrotated corner, edge and inner zones. Only rect, rotation and scale are compared, hashed and
 * parcelled; the transient fields are scratch buffers and touch margins, and copyFrom also carries
 * the margins.
 */
package com.motorola.journal.note.sticky;

import app.invoke.ParcelCreator;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public class Transformation implements Parcelable {

    @Expose
    @SerializedName(value = "rect")
    public RectF rect;
    @Expose
    @SerializedName(value = "rotation")
    public float rotation;
    @Expose
    @SerializedName(value = "scale")
    public float scale;

    /**
     * Scratch objects reused by every call, so results that point at them change on the next call
     * on this instance.
     */
    public final transient RectF bounds;

    public final transient RectF hitRect;

    public final transient PointF tempPoint;

    public final transient RectF scaledRect;

    /**
     * touchTolerance is the half-size of the square zones around corners and edge centers;
     * borderMargin is the half-width of the edge bands and the inset of the inner zone.
     */
    public transient float touchTolerance;

    public transient float borderMargin;

    public Transformation(Transformation transformation) {
        this();
        copyFrom(transformation);
    }

    public Transformation() {
        this.rect = new RectF();
        this.rotation = 0.0f;
        this.scale = 1.0f;
        this.bounds = new RectF();
        this.hitRect = new RectF();
        this.tempPoint = new PointF();
        this.scaledRect = new RectF();
        this.touchTolerance = 50.0f;
        this.borderMargin = 50.0f;
    }
    /**
     * Returns scaledRect itself, which each call overwrites, so keep a copy as getOuterRect does.
     * Example: a 100 by 100 rect at scale 1 rotated 45 degrees has corners about 70.7 from its
     * center along each axis, so the box grows to about 141.4 square.
     */
    public final RectF getBoundingRect() {
        RectF rectF = this.scaledRect;
        scaleRect(this.rect, this.scale, rectF);
        if (this.rotation != 0.0f) {
            float centerX = rectF.centerX();
            float centerY = rectF.centerY();
            PointF point =  new PointF();
            rotatePoint(rectF.left, rectF.top, centerX, centerY, this.rotation, point);
            PointF point2 = new PointF();
            rotatePoint(rectF.right, rectF.top, centerX, centerY, this.rotation, point2);
            PointF point3 = new PointF();
            rotatePoint(rectF.left, rectF.bottom, centerX, centerY, this.rotation, point3);
            PointF point4 = new PointF();
            rotatePoint(rectF.right, rectF.bottom, centerX, centerY, this.rotation, point4);
            rectF.set(Math.min(Math.min(point.x, point2.x), Math.min(point3.x, point4.x)), Math.min(Math.min(point.y, point2.y), Math.min(point3.y, point4.y)), Math.max(Math.max(point.x, point2.x), Math.max(point3.x, point4.x)), Math.max(Math.max(point.y, point2.y), Math.max(point3.y, point4.y)));
        }
        return rectF;
    }
    /**
     * Standard 2D rotation about (cx, cy); with Android's downward y axis, positive degrees turn
     * clockwise on screen. Example: (10, 0) rotated about the origin by 90 degrees gives (0, 10),
     * up to float rounding.
     */
    public static void rotatePoint(float x, float y, float cx, float cy, float degrees, PointF out) {
        double angle = Math.toRadians(degrees);
        double dx = x - cx;
        double dy = y - cy;
        double newX = dx * Math.cos(angle) - dy * Math.sin(angle);
        double newY = dx * Math.sin(angle) + dy * Math.cos(angle);
        out.x = (float)(newX + cx);
        out.y = (float)(newY + cy);
    }
    /**
     * Scales about the rect's own center. Example: 0,0,100,50 at scale 2 gives dw 100 and dh 50,
     * and inset(-50, -25) yields -50,-25,150,75, still centred at 50,25; a scale below 1 insets
     * inward.
     */
    public static void scaleRect(RectF rectF, float scale, RectF out) {
        float w = rectF.width();
        float h = rectF.height();
        float dw = w * scale - w;
        float dh = h * scale - h;
        out.set(rectF);
        out.inset(-dw / 2.0f, -dh / 2.0f);
    }
    public Transformation(Parcel parcel) {
        this.rect = new RectF();
        this.rotation = 0.0f;
        this.scale = 1.0f;
        this.bounds = new RectF();
        this.hitRect = new RectF();
        this.tempPoint = new PointF();
        this.scaledRect = new RectF();
        this.touchTolerance = 50.0f;
        this.borderMargin = 50.0f;
        // The read order rect, rotation, scale must match writeToParcel; transient fields keep the
        // defaults set above.
        this.rect = (RectF) parcel.readParcelable(RectF.class.getClassLoader());
        this.rotation = parcel.readFloat();
        this.scale = parcel.readFloat();
    }
    // Returns a corner code, 1 for the inner area, or a bit mask of the edges and edge centers under the point.
    public final int hitTest(float x, float y) {
        RectF rectF = this.bounds;
        PointF pointF = this.tempPoint;
        // toLocal fills bounds with the scaled, unrotated rect and turns the point back by the
        // rotation, so each zone below is an axis-aligned test.
        toLocal(x, y, rectF, pointF);
        float localX = pointF.x;
        float localY = pointF.y;
        RectF rectF2 = this.hitRect;
        // Corners come first, each a square of side 2 times touchTolerance centred on the corner.
        // Each corner code is the OR of its two edge bits: 6 is left 4 with top 2, 10 is top with
        // right 8, 20 is left with bottom 16, and 24 is right with bottom.
        rectF2.set(rectF.left, rectF.top, rectF.left, rectF.top);
        rectF2.inset(-this.touchTolerance, -this.touchTolerance);
        if (rectF2.contains(localX, localY)) {
            return 6;
        }
        rectF2.set(rectF.right, rectF.top, rectF.right, rectF.top);
        rectF2.inset(-this.touchTolerance, -this.touchTolerance);
        if (rectF2.contains(localX, localY)) {
            return 10;
        }
        rectF2.set(rectF.left, rectF.bottom, rectF.left, rectF.bottom);
        rectF2.inset(-this.touchTolerance, -this.touchTolerance);
        if (rectF2.contains(localX, localY)) {
            return 20;
        }
        rectF2.set(rectF.right, rectF.bottom, rectF.right, rectF.bottom);
        rectF2.inset(-this.touchTolerance, -this.touchTolerance);
        if (rectF2.contains(localX, localY)) {
            return 24;
        }
        rectF2.set(rectF);
        // RectF.contains is false for an empty rect, so a side shorter than 2 times borderMargin
        // never yields 1.
        rectF2.inset(this.borderMargin, this.borderMargin);
        if (rectF2.contains(localX, localY)) {
            return 1;
        }
        // Each band straddles one edge by borderMargin, and the squares at the top, right and
        // bottom band centers add 32. Example: with rect 0,0,400,300, margins 50 and no scale or
        // rotation, point (200, 10) misses the corners and the inner zone, hits the top band for 2
        // and the square around (200, 0) for 32, giving 34.
        rectF2.set(rectF.left - this.borderMargin, rectF.top - this.borderMargin, rectF.left + this.borderMargin, rectF.bottom + this.borderMargin);
        int result = rectF2.contains(localX, localY) ? 4 : 0;
        rectF2.set(rectF.left - this.borderMargin, rectF.top - this.borderMargin, rectF.right + this.borderMargin, rectF.top + this.borderMargin);
        if (rectF2.contains(localX, localY)) {
            result |= 2;
        }
        rectF2.set(rectF2.centerX(), rectF2.centerY(), rectF2.centerX(), rectF2.centerY());
        rectF2.inset(-this.touchTolerance, -this.touchTolerance);
        if (rectF2.contains(localX, localY)) {
            result |= 32;
        }
        rectF2.set(rectF.right - this.borderMargin, rectF.top - this.borderMargin, rectF.right + this.borderMargin, rectF.bottom + this.borderMargin);
        if (rectF2.contains(localX, localY)) {
            result |= 8;
        }
        rectF2.set(rectF2.centerX(), rectF2.centerY(), rectF2.centerX(), rectF2.centerY());
        rectF2.inset(-this.touchTolerance, -this.touchTolerance);
        if (rectF2.contains(localX, localY)) {
            result |= 32;
        }
        rectF2.set(rectF.left - this.borderMargin, rectF.bottom - this.borderMargin, rectF.right + this.borderMargin, rectF.bottom + this.borderMargin);
        if (rectF2.contains(localX, localY)) {
            result |= 16;
        }
        rectF2.set(rectF2.centerX(), rectF2.centerY(), rectF2.centerX(), rectF2.centerY());
        rectF2.inset(-this.touchTolerance, -this.touchTolerance);
        return rectF2.contains(localX, localY) ? result | 32 : result;
    }

    public final void toLocal(float x, float y, RectF rectF, PointF pointF) {
        if (this.scale != 1.0f) {
            scaleRect(this.rect, this.scale, rectF);
        } else {
            rectF.set(this.rect);
        }
        if (this.rotation != 0.0f) {
            rotatePoint(x, y, rectF.centerX(), rectF.centerY(), -this.rotation, pointF);
        } else {
            pointF.set(x, y);
        }
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    /**
     * Compares rotation, scale and the rect's size only, so equal-sized transforms at different
     * positions match here, though not under equals.
     */
    public final boolean hasSameTransform(Transformation transformation) {
        return this.rotation == transformation.rotation && Float.compare(transformation.scale, this.scale) == 0 && this.rect.width() == transformation.rect.width() && this.rect.height() == transformation.rect.height();
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Transformation)) {
            return false;
        }
        Transformation transformation = (Transformation) o;
        // touchTolerance, borderMargin and the buffers do not count; scale goes through
        // Float.compare, so a NaN scale equals a NaN scale.
        return this.rotation == transformation.rotation && Float.compare(transformation.scale, this.scale) == 0 && Objects.equals(this.rect, transformation.rect);
    }

    /**
     * Copies values into this instance's own RectF, so later changes to the source do not reach
     * it.
     */
    public final void copyFrom(Transformation transformation) {
        this.rect.set(transformation.rect);
        this.rotation = transformation.rotation;
        this.scale = transformation.scale;
        this.borderMargin = transformation.borderMargin;
        this.touchTolerance = transformation.touchTolerance;
    }
    
    @Override
    public final int hashCode() {
        return Objects.hash(this.rect, Float.valueOf(this.rotation), Float.valueOf(this.scale));
    }
    
    @Override
    public final String toString() {
        return "Transformation{rect=" + this.rect + ", rotation=" + this.rotation + ", scale=" + this.scale + '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.rect, flags);
        parcel.writeFloat(this.rotation);
        parcel.writeFloat(this.scale);
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<Transformation> CREATOR = new ParcelCreator(11);

    /** The same as copyFrom (the gesture's name for it). */
    public final void set(Transformation transformation) {
        copyFrom(transformation);
    }

    /**
     * The area the sticky covers with its frame: the bounding rect (scale and rotation included)
     * grown by borderMargin on each side. A new rect on each call.
     */
    public final RectF getOuterRect() {
        RectF outer = new RectF(getBoundingRect());
        outer.inset(-this.borderMargin, -this.borderMargin);
        return outer;
    }
}
