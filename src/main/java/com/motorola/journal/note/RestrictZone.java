/*
 * Describes a rectangle, given in the space of a transform matrix, that drawing must leave
 * untouched, and can be stored through Gson or a Parcel. drawClipped runs a drawing callback with
 * that area clipped out, and reset clears the zone so that later draws are not clipped.
 */
package com.motorola.journal.note;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.invoke.ParcelCreator;
import app.journal.util.UiUtils;

public class RestrictZone implements Parcelable {
    /**
     * One nine-float scratch buffer, shared by all instances, for turning the matrix into its
     * parcel string and back.
     */
    public static final float[] MATRIX_VALUES = new float[9];
    /** The same buffer (the doodle segment's name). */
    public static final float[] matrixValues = MATRIX_VALUES;
    public static final Parcelable.Creator<RestrictZone> CREATOR = new ParcelCreator(6);

    @SerializedName("mx")
    public Matrix matrix = new Matrix();
    /**
     * Holds the inverse during drawClipped; it is transient, so Gson neither writes nor reads it.
     */
    public final transient Matrix tempMatrix = new Matrix();

    @SerializedName("rt")
    public RectF rectF = new RectF();

    public RestrictZone() {
    }

    public final void copyFrom(RestrictZone restrictZone) {
        if (restrictZone == null) {
            return;
        }
        this.matrix.set(restrictZone.matrix);
        this.rectF.set(restrictZone.rectF);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final void drawClipped(Canvas canvas, RectF drawRect, Runnable runnable) {
        // Clipping happens only when both rectangles are non-empty; otherwise the runnable runs
        // with no save or restore.
        boolean clip = (this.rectF.isEmpty() || drawRect.isEmpty()) ? false : true;
        if (clip) {
            canvas.save();
            canvas.concat(this.matrix);
            // The clip is applied while the zone matrix is in effect, so the rect is cut out in
            // zone space; concatenating the inverse afterwards returns drawing to the caller's
            // coordinates while the clip stays.
            canvas.clipOutRect(this.rectF);
            this.matrix.invert(this.tempMatrix);
            canvas.concat(this.tempMatrix);
        }
        runnable.run();
        if (clip) {
            // Restore pairs with the save above and undoes both matrices and the clip.
            canvas.restore();
        }
    }

    public final void reset() {
        this.matrix.reset();
        this.rectF.setEmpty();
    }

    /** The same as reset (the segment pool's name). */
    public final void empty() {
        reset();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes the matrix as a string and then the rect; the parcel constructor reads them in
        // the same order.
        parcel.writeString(UiUtils.matrixToString(this.matrix, MATRIX_VALUES));
        parcel.writeParcelable(this.rectF, flags);
    }

    public RestrictZone(Parcel parcel) {
        this.matrix = UiUtils.parseMatrix(parcel.readString(), MATRIX_VALUES);
        this.rectF = (RectF) parcel.readParcelable(RectF.class.getClassLoader());
    }
}
