/*
 * Holds one drawn stroke as a pen style, an ordered list of touch points and bounds inherited from
 * RectableBase. parse reads the text form: a pen-style JSON object followed by points, all
 * separated by "_", with each point's fields separated by "-" before version 3 and by "~" from
 * version 3 on. toString writes the same "_"-joined layout. clone makes a deep copy, and
 * writeToParcel writes the points and pen style.
 */
package app.doodle.stroke;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.doodle.PenStyle;
import app.invoke.ParcelCreator;

import com.motorola.journal.note.RectableBase;

import java.util.LinkedList;

import org.json.JSONObject;

public final class Stroke extends RectableBase implements Parcelable {
    public static final Parcelable.Creator<Stroke> CREATOR = new ParcelCreator(9);
    public PenStyle rendererInfo;
    public TouchPoint start;
    public transient float strokeWidth;
    /** The largest tiltY among the points added while drawing. */
    public transient float maxWidth;
    public LinkedList<TouchPoint> points;

    public Stroke() {
        this.points = new LinkedList<>();
        this.start = null;
        this.strokeWidth = 0.0f;
    }

    // leaves every field at its default
    public Stroke(int unused) {}

    /**
     * Returns null for empty text or fewer than six fields. Each field is parsed on its own, so a
     * bad number is logged and replaced by 0, or by Long.MAX_VALUE for the time, rather than
     * rejecting the point.
     */
    private static TouchPoint parseNewPoint(String line, int version) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        // Example: at version 3, "1.5~2~0~0.4~100~0" gives x 1.5, y 2, tiltX 0, tiltY 0.4, time
        // 100 and type 0.
        String[] split = line.split(version < 3 ? "-" : "~");
        if (split.length < 6) {
            return null;
        }

        TouchPoint tp = TouchPoint.obtain();
        float f = 0.0f;
        try {
            f = Float.parseFloat(split[0]);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        tp.x = f;
        f = 0.0f;
        try {
            f = Float.parseFloat(split[1]);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        tp.y = f;
        f = 0.0f;
        try {
            f = Float.parseFloat(split[2]);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        tp.tiltX = f;
        f = 0.0f;
        try {
            f = Float.parseFloat(split[3]);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        tp.tiltY = f;
        long t = Long.MAX_VALUE;
        try {
            t = Long.parseLong(split[4]);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        tp.timeMillis = t;
        int tp_type = 0;
        try {
            tp_type = Integer.parseInt(split[5]);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        tp.type = tp_type;
        // The seventh field, distance, is optional; without it, distance is not set here.
        if (split.length > 6) {
            float distance = 0.0f;
            try {
                distance = Float.parseFloat(split[6]);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            tp.distance = distance;
        }
        return tp;
    }

    public static Stroke parse(int version, String t) {
        Stroke stroke = new Stroke();
        // Null is returned for empty input, or for text made only of underscores, where split
        // yields no elements.
        if (!TextUtils.isEmpty(t)) {
            String[] arrayOfString = t.split("_");
            if (arrayOfString.length >= 1) {
                try {
                    stroke.rendererInfo = PenStyle.fromJson(new JSONObject(arrayOfString[0]), version);
                } catch (Exception e) {
                    // an unreadable renderer entry leaves rendererInfo unset
                }
                LinkedList<TouchPoint> newPoints = new LinkedList<TouchPoint>();
                for (int i = 1; i < arrayOfString.length; i++) {
                    TouchPoint pt = parseNewPoint(arrayOfString[i], version);
                    if (pt != null) {
                        float x = pt.x;
                        float y = pt.y;
                        int p = 40;
                        // Each point widens the bounds by 40 units on every side, e.g. (100,50)
                        // adds (60,10)–(140,90); strokeWidth ends as the largest tiltY.
                        stroke.union(x - p, y - p, x + p, y + p);
                        newPoints.add(pt);
                        float tiltY = pt.tiltY;
                        if (tiltY > stroke.strokeWidth) {
                            stroke.strokeWidth = tiltY;
                        }
                    }
                }
                if (!newPoints.isEmpty()) {
                    newPoints.size();
                }
                stroke.points.clear();
                stroke.points.addAll(newPoints);
                return stroke;
            }
        }
        return null;
    }

    @Override
    public final Stroke clone() {
        Stroke stroke = new Stroke();
        if (this.points != null) {
            stroke.points = new LinkedList<TouchPoint>();
            for (TouchPoint tp : this.points) {
                stroke.points.add(TouchPoint.obtainCopy(tp));
            }
        }

        PenStyle info = new PenStyle();
        info.packed = this.rendererInfo.packed;
        stroke.rendererInfo = info;
        stroke.strokeWidth = this.strokeWidth;
        stroke.getRect().set(this.getRect());
        if (this.start != null) {
            stroke.start = TouchPoint.obtainCopy(this.start);
        }
        return stroke;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        int i;
        StringBuilder stringBuilder = new StringBuilder();
        PenStyle pen = this.rendererInfo;
        // A missing pen style writes an empty first field, which parse later fails to read as
        // JSON, leaving rendererInfo unset.
        stringBuilder.append(pen == null ? "" : pen.toJson(false).toString());
        stringBuilder.append("_");
        for (i = 0; i < this.points.size(); i++) {
            stringBuilder.append(((TouchPoint) this.points.get(i)).toString());
            // Points are joined by "_" with none after the last; with no points, the text ends in
            // the separator written after the pen style.
            if (i != this.points.size() - 1) {
                stringBuilder.append("_");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only the points and then the pen style are written, in that order, which the reader has
        // to follow; strokeWidth, start and bounds are not written.
        dest.writeTypedList(this.points);
        dest.writeParcelable(this.rendererInfo, flags);
    }
}
