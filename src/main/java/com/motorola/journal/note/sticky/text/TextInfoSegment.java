/*
 * Describes a text-style change to one text sticky as an undoable operation: textInfo is the state
 * to apply and previous is the state to restore. onApplyTo and onReverseApplyTo push one or the
 * other onto a TextStickyElement, and the list-taking applyTo and reverseApplyTo then reset that
 * element. Persistence goes through a nested "txif" object that holds a "stl" style object and a
 * "txt" string, written by onSaveToJson and read back by onRestoreFromJson.
 */
package com.motorola.journal.note.sticky.text;

import app.di.sync2.Sticky;
import app.di.sync2.StickyOperation;

import texteditor.TextInfoSegmentCompanion;

import com.google.gson.annotations.Expose;

import app.di.util.AccountUtils;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.NoteStateBase;
import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.sticky.StickySegment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextInfoSegment extends StickySegment implements StickyOperation {
    public static final TextInfoSegmentCompanion Companion = new TextInfoSegmentCompanion();
    private static final String TEXT_INFO = "txif";

    /**
     * Id of the sticky this change targets. It is set only by the three-argument constructor or
     * setTargetId, and this class's JSON methods neither write nor read it.
     */
    @Expose
    @SerializedName("target_id")
    private long targetId;

    @Expose
    @SerializedName("text_info")
    private TextInfo textInfo = new TextInfo();
    /**
     * Gson skips transient fields by default, and onSaveToJson does not write this one. After a
     * restore it is re-derived from textInfo.
     */
    private transient TextInfo previous = new TextInfo();

    public TextInfoSegment() {
        super(3, 4);
    }

    public TextInfoSegment(JSONObject json, NoteSummary basic) {
        super(3, 4);
        AccountUtils.requireNotNullArg(basic, "basic");
        onRestoreFromJson(json, basic);
    }

    /**
     * info may be null, which leaves previous as a default TextInfo. textInfo must be non-null.
     */
    public TextInfoSegment(long j, TextInfo info, TextInfo textInfo) {
        super(3, 4);
        AccountUtils.requireNotNullArg(textInfo, "textInfo");
        setTargetId(j);
        if (info != null) {
            this.previous.copyFrom(info);
        }
        this.textInfo.copyFrom(textInfo);
    }

    public final TextInfo getTextInfo() {
        return this.textInfo;
    }

    public final void setTextInfo(TextInfo textInfo) {
        AccountUtils.requireNotNullArg(textInfo, "<set-?>");
        this.textInfo = textInfo;
    }

    public final TextInfo getPrevious() {
        return this.previous;
    }

    public final void setPrevious(TextInfo textInfo) {
        AccountUtils.requireNotNullArg(textInfo, "<set-?>");
        this.previous = textInfo;
    }

    @Override
    public long getTargetId() {
        return this.targetId;
    }

    public void setTargetId(long j) {
        this.targetId = j;
    }

    /**
     * Always reports success, so applyTo always goes on to reset the element.
     */
    public boolean onApplyTo(TextStickyElement textStickyElement) {
        AccountUtils.requireNotNullArg(textStickyElement, "target");
        TextInfo textInfo = this.textInfo;
        AccountUtils.requireNotNullArg(textInfo, "textInfo");
        textStickyElement.applyTextInfo(textInfo, -1.0f);
        return true;
    }

    /**
     * Same as onApplyTo, but it pushes previous, which undoes the change.
     */
    public boolean onReverseApplyTo(TextStickyElement textStickyElement) {
        AccountUtils.requireNotNullArg(textStickyElement, "target");
        TextInfo textInfo = this.previous;
        AccountUtils.requireNotNullArg(textInfo, "textInfo");
        textStickyElement.applyTextInfo(textInfo, -1.0f);
        return true;
    }

    /**
     * Bridge for the StickyOperation interface. An element that is not a TextStickyElement fails
     * with ClassCastException.
     */
    @Override
    public boolean onApplyTo(Sticky element) {
        return onApplyTo((TextStickyElement) element);
    }

    @Override
    public boolean onReverseApplyTo(Sticky element) {
        return onReverseApplyTo((TextStickyElement) element);
    }

    @Override
    public void onRestoreFromJson(JSONObject json, NoteSummary basic) {
        JSONObject optJSONObject;
        AccountUtils.requireNotNullArg(basic, "basic");
        super.onRestoreFromJson(json, basic);
        // A null json or a missing "txif" object returns early and leaves textInfo and previous as
        // they were.
        if (json == null || (optJSONObject = json.optJSONObject(TEXT_INFO)) == null) {
            return;
        }
        TextInfo textInfo = new TextInfo();
        // A missing "stl" object leaves the new Style unfilled. Inside it, missing keys read as
        // false or 0 through optBoolean and optInt.
        JSONObject optJSONObject2 = optJSONObject.optJSONObject("stl");
        TextInfo.Style style = new TextInfo.Style();
        if (optJSONObject2 != null) {
            style.bold = optJSONObject2.optBoolean("bd");
            style.italic = optJSONObject2.optBoolean("it");
            style.underline = optJSONObject2.optBoolean("ul");
            style.color = optJSONObject2.optInt("cl");
            style.isCustomColor = optJSONObject2.optBoolean("icc");
            style.size = optJSONObject2.optInt("sz");
        }
        textInfo.setStyle(style);
        // A missing "txt" reads as an empty string.
        String optString = optJSONObject.optString("txt");
        AccountUtils.requireNotNullValue(optString, "optString(...)");
        textInfo.setText(optString);
        this.textInfo = textInfo;
        // previous is made equal to the restored state, so reversing a restored segment re-applies
        // that same state instead of an older one.
        this.previous.copyFrom(textInfo);
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteStateBase info) throws JSONException {
        AccountUtils.requireNotNullArg(json, "json");
        AccountUtils.requireNotNullArg(info, "info");
        super.onSaveToJson(json, info);
        TextInfo.Style style = this.textInfo.getStyle();
        // These keys match the ones read in onRestoreFromJson, so a save and restore round trip
        // keeps the text and all six style fields.
        JSONObject stl = new JSONObject().put("bd", style.bold).put("it", style.italic).put("ul", style.underline)
                .put("cl", style.color).put("icc", style.isCustomColor).put("sz", style.size);
        json.put(TEXT_INFO, new JSONObject().put("stl", stl).put("txt", this.textInfo.getText().toString()));
    }

    public void applyTo(TextStickyElement textStickyElement, List<TextStickyElement> stickies) {
        AccountUtils.requireNotNullArg(textStickyElement, "target");
        AccountUtils.requireNotNullArg(stickies, "stickies");
        // reset runs only when onApplyTo returns true, which here it always does.
        if (onApplyTo(textStickyElement)) {
            textStickyElement.reset();
        }
    }

    public void reverseApplyTo(TextStickyElement textStickyElement, List<TextStickyElement> stickies) {
        AccountUtils.requireNotNullArg(textStickyElement, "target");
        AccountUtils.requireNotNullArg(stickies, "stickies");
        if (onReverseApplyTo(textStickyElement)) {
            textStickyElement.reset();
        }
    }

    @Override
    public void applyTo(Sticky element, List list) {
        applyTo((TextStickyElement) element, list);
    }

    @Override
    public void reverseApplyTo(Sticky element, List list) {
        reverseApplyTo((TextStickyElement) element, list);
    }
}
