/*
 * A history segment of type STICKY_SEGMENT_CREATE that records a sticky item being added or
 * removed: its id, sticky type, transformation and a delete flag. When built from an item, the
 * segment takes the item's createdTime as its id and a copy of its transform. createSticky later
 * asks the subclass for a new item and stamps that id back as its createdTime, so the new sticky
 * carries the segment's id. onSaveToJson and onRestoreFromJson store the same fields under short
 * keys, after the base class has handled the segment type.
 */
package com.motorola.journal.note.sticky;

import app.di.sync2.BaseStickyLayer;
import app.di.sync2.StickyItem;
import app.di.sync2.StickySegmentParser;
import app.di.util.AccountUtils;
import app.journal.util.UiUtils;
import kotlin.random.RandomKt;

import android.graphics.RectF;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.NoteStateBase;
import com.motorola.journal.note.NoteSummary;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StickyCreateSegment<T extends StickyItem> extends StickySegment {
    private static final String STICKY_ID = "stid";
    private static final String STICKY_IS_DELETE = "sid";
    private static final String STICKY_TRANSFORMATION = "sttsf";
    private static final String STICKY_TYPE = "stt";

    public static final StickySegmentParser Companion = new StickySegmentParser();
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("transformation")
    private final Transformation transformation;
    @Expose
    @SerializedName("sticky_type")
    private int mStickyType;
    @Expose
    @SerializedName("is_delete")
    private boolean isDelete;
    public static void getMStickyType$annotations() {
    }
    public StickyCreateSegment(int ownerLayer) {
        super(STICKY_SEGMENT_CREATE, ownerLayer);
        long currentTimeMillis = System.currentTimeMillis();
        // Kotlin's seeded Random gives the same first value for the same seed, so this id depends
        // only on the millisecond of construction.
        this.id = RandomKt.Random(currentTimeMillis).nextLong();
        this.transformation = new Transformation();
    }
    public final Transformation getTransformation() {
        return this.transformation;
    }


    public static final StickySegment fromJson(JSONObject jSONObject, NoteSummary noteSummary) {
        Companion.getClass();
        return StickySegmentParser.createSegment(jSONObject, noteSummary);
    }


    public final long getId() {
        return this.id;
    }

    public final int getMStickyType() {
        return this.mStickyType;
    }
    public final boolean isDelete() {
        return this.isDelete;
    }
    public StickyCreateSegment(T stickyItem, boolean isDelete, int ownerLayer) {
        super(STICKY_SEGMENT_CREATE, ownerLayer);
        AccountUtils.checkParameterIsNotNull(stickyItem, "sticky");
        long currentTimeMillis = System.currentTimeMillis();
        this.id = RandomKt.Random(currentTimeMillis).nextLong();
        this.transformation = new Transformation();
        // The random id drawn just above is replaced, so with this constructor the segment's id
        // equals the item's createdTime.
        this.id = stickyItem.createdTime;
        this.mStickyType = stickyItem.getType();
        // copyFrom copies values into the segment's own Transformation, so later changes to the
        // item's transform do not reach the segment.
        this.transformation.copyFrom(stickyItem.transform);
        this.isDelete = isDelete;
    }
    public final void setMStickyType(int mStickyType) {
        this.mStickyType = mStickyType;
    }
    public final T createSticky(BaseStickyLayer baseStickyLayer) {
        AccountUtils.checkParameterIsNotNull(baseStickyLayer, "layer");
        T itemOnCreateSticky = onCreateSticky(baseStickyLayer);
        if (itemOnCreateSticky != null) {
            // A null item from the subclass is returned as is; otherwise the id written here ties
            // the new sticky to this segment.
            itemOnCreateSticky.createdTime = this.id;
        }
        return itemOnCreateSticky;
    }

    public abstract <S extends BaseStickyLayer> T onCreateSticky(S layer);

    @Override
    public void onRestoreFromJson(JSONObject jSONObject, NoteSummary noteSummary) {
        AccountUtils.checkParameterIsNotNull(noteSummary, "basic");
        super.onRestoreFromJson(jSONObject, noteSummary);
        if (jSONObject != null) {
            // Missing keys fall back to sticky type 1, id 0 and isDelete false; a null object
            // leaves every field as it was, including the random id.
            this.mStickyType = jSONObject.optInt(STICKY_TYPE, 1);
            this.id = jSONObject.optLong(STICKY_ID);
            JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject(STICKY_TRANSFORMATION);
            // A missing "sttsf" object leaves the current transformation untouched. When it is
            // present, values pass through a fresh Transformation, so copyFrom also resets
            // borderMargin and touchTolerance to that object's 50.
            Transformation transformation = jSONObjectOptJSONObject == null ? null : new Transformation();
            if (transformation != null) {
                JSONObject jSONObjectOptJSONObject2 = jSONObjectOptJSONObject.optJSONObject("rct");
                final RectF rect = transformation.rect;
                UiUtils.readRect(jSONObjectOptJSONObject2, rect);
                // A missing "scl" yields NaN. A missing "rot" yields 0.
                transformation.scale = (float) jSONObjectOptJSONObject.optDouble("scl");
                transformation.rotation = (float) jSONObjectOptJSONObject.optDouble("rot", 0.0d);
            }
            if (transformation != null) {
                this.transformation.copyFrom(transformation);
            }
            this.isDelete = jSONObject.optBoolean(STICKY_IS_DELETE, false);
        }
    }

    @Override
    public void onSaveToJson(JSONObject jSONObject, NoteStateBase noteStateBase) throws JSONException {
        AccountUtils.checkParameterIsNotNull(jSONObject, "json");
        AccountUtils.checkParameterIsNotNull(noteStateBase, "info");
        // The keys onRestoreFromJson reads back.
        super.onSaveToJson(jSONObject, noteStateBase);
        RectF rect = this.transformation.rect;
        JSONObject rct = new JSONObject().put("l", rect.left).put("t", rect.top).put("r", rect.right).put("b", rect.bottom);
        // org.json rejects NaN and infinite doubles with JSONException, so a NaN scale, which a
        // restore without "scl" yields, makes this put throw; toJson turns that into
        // IllegalStateException. Float fields are widened to double here.
        jSONObject.put(STICKY_TYPE, this.mStickyType).put(STICKY_ID, this.id).put(STICKY_IS_DELETE, this.isDelete)
                .put(STICKY_TRANSFORMATION, new JSONObject().put("rct", rct).put("scl", this.transformation.scale).put("rot", this.transformation.rotation));
    }
}
