/*
 * A pooled, parcelable touch point that carries position, tilt, time, type, pressure, size,
 * orientation and distance. Callers obtain() instances from a shared pool of up to 50 and fill
 * them with setAll or copyFrom. They hand them back with recycle(), which zeroes every field
 * first.
 */
package app.doodle.stroke;

import androidx.core.util.Pools;

import android.os.Parcel;
import android.os.Parcelable;

import app.invoke.ParcelCreator;

/**
 * 可复用的触点数据，recycle() 后放回对象池
 */
public final class TouchPoint implements Cloneable, Parcelable {

    /**
     * Recycled points go here; obtain() builds a new instance when pool.acquire() returns null.
     */
    public static final Pools.SynchronizedPool pool = new Pools.SynchronizedPool(50);

    public static final Creator<TouchPoint> CREATOR
            = new ParcelCreator(10);

    public float x;
    public float y;
    public float pressure;
    public float touchSize;
    public long timeMillis;
    public int type;
    public float orientation;
    public float distance;

    public float tiltX;
    public float tiltY;

    public static TouchPoint obtain() {
        // A pooled point comes back with the zeros recycle() left, so type and timeMillis are 0.
        // Only a freshly built point gets type 1 and the current time, so callers should set every
        // field they read.
        TouchPoint point = (TouchPoint) pool.acquire();
        if (point == null) {
            point = new TouchPoint();
            point.distance = 0f;
            point.setAll(0, 0, 0, 0, System.currentTimeMillis(),
                    1, 0, 0, 0, 0);
        }
        return point;
    }

    public static TouchPoint obtainAt(float x, float y) {
        TouchPoint point = obtain();
        point.setAll(x, y, 0f, 0f, System.currentTimeMillis(),
                0, 0, 0, 0, 0);
        return point;
    }

    public static TouchPoint obtainCopy(TouchPoint point) {
        TouchPoint copy = obtain();
        copy.setAll(point.x, point.y, point.tiltX, point.tiltY, point.timeMillis, point.type,
                point.pressure, point.touchSize, point.orientation, point.distance);
        return copy;
    }

    @Override
    public final Object clone() {
        // Returns a pooled copy rather than the result of Object.clone(), so the copy should be
        // recycled too.
        return obtainCopy(this);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final void recycle() {
        this.x = 0;
        this.y = 0;
        this.tiltX = 0f;
        this.tiltY = 0f;
        this.timeMillis = 0;
        this.type = 0;
        this.pressure = 0;
        this.touchSize = 0;
        this.orientation = 0;
        this.distance = 0f;

        // release throws IllegalStateException if this point is already in the pool, so recycle
        // each point once and stop using it afterwards. When the pool already holds 50 points,
        // this one is simply left for garbage collection.
        pool.release(this);
    }

    public final void setAll(float x, float y, float tiltX, float tiltY,
            long timeMillis, int type, float pressure, float touchSize, float orientation,
            float distance) {
        this.x = x;
        this.y = y;
        this.tiltX = tiltX;
        this.tiltY = tiltY;
        this.timeMillis = timeMillis;
        this.type = type;
        this.pressure = pressure;
        this.touchSize = touchSize;
        this.orientation = orientation;
        this.distance = distance;
    }

    public final void copyFrom(TouchPoint other) {
        this.setAll(other.x, other.y, other.tiltX, other.tiltY, other.timeMillis, other.type,
                other.pressure, other.touchSize, other.orientation, other.distance);
    }

    @Override
    public final String toString() {
        // Leaves out pressure, touchSize and orientation.
        return this.x + "~" + this.y + "~" + this.tiltX + "~" + this.tiltY + "~"
                + this.timeMillis + "~" + this.type + "~" + this.distance;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Fields are written in the order x, y, tiltX, tiltY, time, type, pressure, size,
        // orientation, distance. Whatever reads the parcel must follow the same order.
        out.writeFloat(this.x);
        out.writeFloat(this.y);
        out.writeFloat(this.tiltX);
        out.writeFloat(this.tiltY);
        out.writeLong(this.timeMillis);
        out.writeInt(this.type);
        out.writeFloat(this.pressure);
        out.writeFloat(this.touchSize);
        out.writeFloat(this.orientation);
        out.writeFloat(this.distance);
    }
}
