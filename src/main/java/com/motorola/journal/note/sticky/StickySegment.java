/*
 * Base for the sticky segments kept in a note's history: each carries a segment type code, one of
 * the STICKY_SEGMENT constants, and the index of the layer that owns it. The base writes and reads
 * only the type under "stst". Subclasses extend onSaveToJson and onRestoreFromJson for their own
 * fields, and toJson runs the save into a fresh object.
 */
package com.motorola.journal.note.sticky;

import stickycore.StickySegmentHelper;
import app.di.util.AccountUtils;

import com.google.gson.annotations.Expose;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.NoteStateBase;
import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.Recyclable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StickySegment implements Recyclable {
    public static final int STICKY_SEGMENT_CREATE = 1;
    public static final int STICKY_SEGMENT_TEXT_INFO = 3;
    public static final int STICKY_SEGMENT_TRANSFORM = 2;
    public static final String STICKY_SEGMENT_TYPE = "stst";
    public static final int STICKY_TEXT_STICKY_CHANGE = 4;

    public static final StickySegmentHelper Companion = new StickySegmentHelper();
    @Expose
    @SerializedName("segment_type")
    private int mSegmentType;
    /**
     * Set only by the constructor and never written to JSON, so a restored segment's owner comes
     * from how it was constructed.
     */
    private final int ownerLayer;
    public StickySegment(int mSegmentType, int ownerLayer) {
        this.mSegmentType = mSegmentType;
        this.ownerLayer = ownerLayer;
    }

    public final int getMSegmentType() {
        return this.mSegmentType;
    }
    public final void setMSegmentType(int mSegmentType) {
        this.mSegmentType = mSegmentType;
    }

    @Override
    public boolean addToHistory() {
        return true;
    }

    @Override
    public int getOwnerLayer() {
        return this.ownerLayer;
    }

    @Override
    public boolean isBlank() {
        return false;
    }

    public void onRestoreFromJson(JSONObject jSONObject, NoteSummary basic) {
        AccountUtils.checkParameterIsNotNull(basic, "basic");
        if (jSONObject != null) {
            // A missing key restores type 1, STICKY_SEGMENT_CREATE; a null object keeps the
            // constructor's value.
            this.mSegmentType = jSONObject.optInt(STICKY_SEGMENT_TYPE, 1);
        }
    }

    public void onSaveToJson(JSONObject jSONObject, NoteStateBase noteStateBase) throws JSONException {
        AccountUtils.checkParameterIsNotNull(jSONObject, "json");
        AccountUtils.checkParameterIsNotNull(noteStateBase, "info");
        jSONObject.put(STICKY_SEGMENT_TYPE, this.mSegmentType);
    }

    @Override
    public void recycle(String str) {
        AccountUtils.checkParameterIsNotNull(str, "dir");
    }

    public void viewPortTransform(float scale, int translateX, int translateY) {
    }


    public JSONObject toJson(NoteStateBase noteStateBase) {
        AccountUtils.checkParameterIsNotNull(noteStateBase, "info");
        JSONObject json = new JSONObject();
        try {
            onSaveToJson(json, noteStateBase);
        } catch (JSONException e) {
            // Callers of toJson see no checked exception: a JSONException from any subclass's save
            // surfaces as IllegalStateException, with the original as its cause.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
