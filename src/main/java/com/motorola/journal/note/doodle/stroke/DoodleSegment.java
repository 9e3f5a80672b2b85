/*
 * Collects the strokes of one doodle. Touch points arrive through add keyed by a pointer id, each
 * id's points go into one Stroke, and the segment's bounds grow with each stroke's bounds. The
 * same state (blank flag, restricted zone, pen style and stroke list) is written three ways: by
 * hand into org.json in onSaveToJson, through Gson on the fields marked @Expose, and to a Parcel
 * whose read order in the Parcel constructor mirrors writeToParcel. recycle empties the state and
 * returns the instance to the shared pool. viewPortTransform moves every point and then rebuilds
 * all bounds.
 */
package com.motorola.journal.note.doodle.stroke;

import kotlin.jvm.functions.Function1;

import app.invoke.ParcelCreator;

import androidx.core.util.Pools;

import app.di.note.ActionConsumer;

import com.google.gson.annotations.Expose;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.RestrictZone;
import com.motorola.journal.note.Recyclable;
import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.NoteStateBase;
import com.motorola.journal.note.RectableBase;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.stream.Stream;

import app.journal.util.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.doodle.MappingFunction;
import app.doodle.PenStyle;
import app.doodle.BaseRenderer;

import app.doodle.stroke.DispatchConsumer;
import app.doodle.stroke.SegmentParser;
import app.doodle.stroke.Stroke;
import strokes.StrokeMapper;
import app.doodle.stroke.TouchPoint;
import strokes.ViewPortTransform;

public final class DoodleSegment extends RectableBase implements Recyclable, Parcelable {
    public static final SegmentParser Companion = new SegmentParser();
    private static final String IS_BLANK = "blank";
    private static final String LINES = "lines";
    private static final String RENDERER = "renderer";
    private static final String RESTRICTED_ZONE = "rz";
    private static final String TAG = "DoodleSegment";
    /**
     * Shared pool holding at most 10 recycled segments, filled by recycle; being synchronized, it
     * can take releases from any thread.
     */
    public static final Pools.SynchronizedPool sPool = new Pools.SynchronizedPool(10);
    @Keep
    public static final Parcelable.Creator<DoodleSegment> CREATOR = new ParcelCreator(8);

    @Expose
    @SerializedName(IS_BLANK)
    private boolean isBlank;
    /**
     * Final and changed in place: set, recycle and the Parcel constructor copy into it or reset it
     * rather than replacing it. Gson names it restricted_zone, while onSaveToJson writes it under
     * rz.
     */
    @Expose
    @SerializedName("restricted_zone")
    private final RestrictZone restrictedZone = new RestrictZone();
    @Expose
    @SerializedName(LINES)
    public ArrayList<Stroke> lines = new ArrayList<>();
    /**
     * Maps a pointer id to the stroke that add is still extending. It is transient, so Gson skips
     * it, and it is not parcelled. Only recycle clears it, so until then points with an id seen
     * before keep joining that id's earlier stroke.
     */
    private final transient SparseArray<Stroke> mTmpLines = new SparseArray<>();
    @Expose
    @SerializedName(RENDERER)
    public PenStyle rendererInfo;

    public static final DoodleSegment fromJson(JSONObject object, NoteSummary summary) {
        return SegmentParser.fromJson(object, summary);
    }

    /**
     * Gives code outside the class access to the private set, which copies into this existing
     * segment rather than creating a new one.
     */
    public static final void access$set(DoodleSegment segment, DoodleSegment source) {
        segment.set(source);
    }

    // Copies the renderer type, blank flag, restricted zone and cloned lines of the given segment.
    private final void set(DoodleSegment segment) {
        // The pen style is copied into a new PenStyle, so the two segments do not share one; when
        // the source has none, this segment keeps its current style.
        if (segment.rendererInfo != null) {
            PenStyle rendererInfo = segment.rendererInfo;
            PenStyle penStyle = new PenStyle();
            penStyle.packed = rendererInfo.packed;
            this.rendererInfo = penStyle;
        }
        setBlank(segment.isBlank());
        this.restrictedZone.copyFrom(segment.restrictedZone);
        // Cloned strokes are appended, so copying into a non-empty segment keeps its earlier
        // lines; segment bounds are not touched here, and updateRectable would rebuild them from
        // the lines.
        for (Stroke line : segment.lines) {
            this.lines.add(line.clone());
        }
    }

    @Override
    public boolean addToHistory() {
        return true;
    }

    @Override
    public int getOwnerLayer() {
        return 2;
    }

    public final ArrayList<Stroke> getLines() {
        return this.lines;
    }

    public final PenStyle getRendererInfo() {
        return this.rendererInfo;
    }

    public final RestrictZone getRestrictedZone() {
        return this.restrictedZone;
    }

    public final void add(BaseRenderer renderer, int id, TouchPoint point) {
        // The first point for an id creates a stroke with the renderer's pen style, adds it to
        // lines and registers it in mTmpLines; later points with the same id go onto that stroke.
        Stroke stroke = this.mTmpLines.get(id);
        if (stroke == null) {
            PenStyle penStyle = PenStyle.fromRenderer(renderer);
            Stroke instance = new Stroke(0);
            instance.points = new LinkedList();
            instance.start = null;
            instance.maxWidth = 0.0f;
            instance.rendererInfo = penStyle;
            this.lines.add(instance);
            this.mTmpLines.put(id, instance);
            stroke = instance;
        }
        TouchPoint touchPoint = point;
        stroke.points.add(touchPoint);
        // Grow the stroke bounds by a fixed margin around the new point.
        float radius = 40.0f;
        // For a point at (100, 50) the stroke is unioned with the box (60, 10, 140, 90).
        stroke.union(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
        stroke.points.size();
        stroke.points.size();
        // maxWidth keeps the largest tiltY seen on the stroke, so here it only grows; recycle and
        // viewPortTransform reset it.
        float f = point.tiltY;
        if (f > stroke.maxWidth) {
            stroke.maxWidth = f;
        }
        // The segment bounds grow by the stroke's enlarged bounds, so they cover every stroke
        // without a full updateRectable pass.
        union(stroke);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isBlank() {
        return this.isBlank;
    }

    public void onSaveToJson(JSONObject json, NoteStateBase info) throws JSONException {
        // Writes the keys blank and rz (mx for the matrix, rt holding l, t, r, b). It writes
        // renderer only when a pen style is set, and lines only when there is at least one stroke,
        // each stroke as its toString text.
        json.put(IS_BLANK, isBlank());
        RestrictZone restrictedZone = this.restrictedZone;
        JSONObject zoneJson = new JSONObject();
        restrictedZone.matrix.getValues(RestrictZone.matrixValues);
        // A JSONException while building the zone is printed and swallowed, so rz can still be
        // written with only part of its content; failures of the other puts propagate to the
        // caller.
        try {
            zoneJson.put("mx", UiUtils.matrixToJson(restrictedZone.matrix, null));
            RectF rectF = restrictedZone.rectF;
            JSONObject rectJson = new JSONObject();
            rectJson.put("l", rectF.left);
            rectJson.put("t", rectF.top);
            rectJson.put("r", rectF.right);
            rectJson.put("b", rectF.bottom);
            zoneJson.put("rt", rectJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.put(RESTRICTED_ZONE, zoneJson);
        PenStyle penStyle = this.rendererInfo;
        if (penStyle != null) {
            json.put(RENDERER, penStyle.toJson(false));
        }
        if (this.lines.size() > 0) {
            JSONArray array = new JSONArray();
            for (Stroke next : this.lines) {
                array.put(next.toString());
            }
            json.put(LINES, array);
        }
    }

    @Override
    public void recycle(String dir) {
        // Each point of each stroke is recycled and the point lists emptied before the segment
        // releases itself into sPool. release throws IllegalStateException when this instance is
        // already pooled, which is caught and logged. setZero runs after the try, so bounds are
        // cleared on both paths.
        try {
            this.mTmpLines.clear();
            for (Stroke next : this.lines) {
                AbstractCollection<TouchPoint> abstractCollection = next.points;
                if (abstractCollection != null) {
                    for (TouchPoint recycle : abstractCollection) {
                        recycle.recycle();
                    }
                    next.points.clear();
                }
                next.maxWidth = 0.0f;
                next.setZero();
            }
            this.lines.clear();
            this.rendererInfo = null;
            this.restrictedZone.reset();
            sPool.release(this);
        } catch (IllegalStateException e) {
            Log.e(TAG, "The instance is already in the pool.");
        }
        setZero();
    }

    public void setBlank(boolean isBlank) {
        this.isBlank = isBlank;
    }

    // Always throws.
    public JSONObject toJson(NoteStateBase info) {
        throw new NullPointerException();
    }

    /**
     * Rebuilds the bounds from scratch as zero followed by the union of every stroke; with no
     * lines the bounds stay zero.
     */
    public final void updateRectable() {
        setZero();
        Iterator<Stroke> it = this.lines.iterator();
        while (it.hasNext()) {
            union(it.next());
        }
    }

    public void viewPortTransform(float zoom, int offsetX, int offsetY) {
        // Each stroke is flattened to its points through StrokeMapper, and every point is handed
        // to a ViewPortTransform built from zoom and offsets; this runs in parallel, so the
        // per-point step must not depend on order.
        Stream parallelStream = this.lines.parallelStream();
        StrokeMapper strokeMapper = StrokeMapper.INSTANCE;
        parallelStream.flatMap(new MappingFunction(1, strokeMapper)).forEach(new DispatchConsumer(0, new ViewPortTransform(zoom, offsetX, offsetY)));
        // Bounds can only be rebuilt after the points have moved. Each stroke's bounds and
        // maxWidth are cleared and its points are passed one by one to a consumer bound to that
        // stroke; updateRectable then recomputes the segment from the rebuilt strokes.
        Iterator<Stroke> it = this.lines.iterator();
        while (it.hasNext()) {
            Stroke next = it.next();
            next.setZero();
            next.maxWidth = 0.0f;
            next.points.forEach(new ActionConsumer(3, next));
        }
        updateRectable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: pen style, blank
        // byte, zone, stroke list.
        dest.writeParcelable(this.rendererInfo, flags);
        dest.writeByte(isBlank() ? (byte) 1 : 0);
        dest.writeParcelable(this.restrictedZone, flags);
        dest.writeTypedList(this.lines);
    }

    public DoodleSegment(Parcel in) {
        super();
        this.rendererInfo = (PenStyle) in.readParcelable(PenStyle.class.getClassLoader());
        setBlank(in.readByte() != 0);
        // The zone is reset and filled in place because the field is final.
        this.restrictedZone.reset();
        this.restrictedZone.copyFrom((RestrictZone) in.readParcelable(RestrictZone.class.getClassLoader()));
        ArrayList parcelLines = in.createTypedArrayList(Stroke.CREATOR);
        this.lines = parcelLines;
        // Bounds start at zero, and each parcelled stroke is then passed to a consumer bound to
        // this segment.
        setZero();
        this.lines.forEach(new ActionConsumer(2, this));
    }

    public DoodleSegment() {
    }

    private static final void _init_$lambda$4(DoodleSegment segment, Stroke line) {
        segment.union(line);
    }

    /**
     * Public access to the private helper that grows the segment bounds by one stroke's bounds.
     */
    public static void unionLine(DoodleSegment segment, Stroke line) {
        _init_$lambda$4(segment, line);
    }

    private static final Stream viewPortTransform$lambda$0(Function1 function, Object o) {
        return (Stream) function.invoke(o);
    }

    /**
     * Invokes the function and casts its result to Stream; a result that is not a Stream throws
     * ClassCastException.
     */
    public static Stream applyStreamFunction(Function1 function, Object o) {
        return viewPortTransform$lambda$0(function, o);
    }

    private static final void viewPortTransform$lambda$1(Function1 function, Object o) {
        function.invoke(o);
    }

    /**
     * Invokes the function and drops its result.
     */
    public static void applyAction(Function1 function, Object o) {
        viewPortTransform$lambda$1(function, o);
    }

    /**
     * Same as applyAction.
     */
    public static void applyCallback(Function1 function, Object o) {
        applyAction(function, o);
    }

    /**
     * Same as applyStreamFunction.
     */
    public static Stream transformStream(Function1 function, Object o) {
        return applyStreamFunction(function, o);
    }
}
