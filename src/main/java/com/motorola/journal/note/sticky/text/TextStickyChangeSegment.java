/*
 * Bundles a transform change and a text-info change to the same text sticky into one undoable
 * operation. Applying or reversing runs both parts on a TextStickyElement and resets the element
 * only when both report success. The two parts are saved as nested JSON objects under "tfsg" and
 * "tisg" beside a "tid" target id. A restore rebuilds each part from its own object.
 */
package com.motorola.journal.note.sticky.text;

import app.di.sync2.Sticky;
import app.di.sync2.StickyOperation;

import texteditor.TextStickyChangeSegmentCompanion;

import com.google.gson.annotations.Expose;

import app.di.util.AccountUtils;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.NoteStateBase;
import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.sticky.StickySegment;
import com.motorola.journal.note.sticky.TransformSegment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextStickyChangeSegment extends StickySegment implements StickyOperation {
    public static final TextStickyChangeSegmentCompanion Companion = new TextStickyChangeSegmentCompanion();
    private static final String TEXT_INFO_SEGMENT = "tisg";
    private static final String TRANSFORM_SEGMENT = "tfsg";

    @Expose
    @SerializedName("target_id")
    private long targetId;

    @Expose
    @SerializedName("text_info_segment")
    private TextInfoSegment textInfoSegment;

    @Expose
    @SerializedName("transform_segment")
    private TransformSegment<TextStickyElement> transformSegment;

    public TextStickyChangeSegment() {
        super(3, 4);
    }

    /**
     * The target id is taken from the transform segment. The text segment's own id is not compared
     * with it.
     */
    public TextStickyChangeSegment(TransformSegment<TextStickyElement> transformSegment, TextInfoSegment textInfoSegment) {
        super(4, 4);
        AccountUtils.requireNotNullArg(transformSegment, "transformSegment");
        AccountUtils.requireNotNullArg(textInfoSegment, "textInfoSegment");
        this.targetId = transformSegment.getTargetId();
        this.transformSegment = transformSegment;
        this.textInfoSegment = textInfoSegment;
    }

    public TextStickyChangeSegment(JSONObject json, NoteSummary basic) {
        super(3, 4);
        AccountUtils.requireNotNullArg(basic, "basic");
        onRestoreFromJson(json, basic);
    }

    /**
     * True only when both parts exist and both are blank. A missing part counts as not blank, so a
     * null transform segment makes the whole change non-blank.
     */
    @Override
    public boolean isBlank() {
        TransformSegment<TextStickyElement> transformSegment = this.transformSegment;
        boolean isBlank = transformSegment != null ? transformSegment.isBlank() : false;
        StickySegment stickySegment = this.textInfoSegment;
        return isBlank && (stickySegment != null ? stickySegment.isBlank() : false);
    }

    @Override
    public long getTargetId() {
        return this.targetId;
    }

    public boolean onApplyTo(TextStickyElement textStickyElement) {
        AccountUtils.requireNotNullArg(textStickyElement, "target");
        TransformSegment<TextStickyElement> transformSegment = this.transformSegment;
        // The transform part runs first and the text part second, in both apply and reverse.
        boolean onApplyTo = transformSegment != null ? transformSegment.onApplyTo(textStickyElement) : false;
        TextInfoSegment textInfoSegment = this.textInfoSegment;
        // The non-short-circuit & makes the text part run even when the transform part returned
        // false. The result is true only if both returned true, and a missing part gives false.
        return onApplyTo & (textInfoSegment != null ? textInfoSegment.onApplyTo(textStickyElement) : false);
    }

    public boolean onReverseApplyTo(TextStickyElement textStickyElement) {
        AccountUtils.requireNotNullArg(textStickyElement, "target");
        TransformSegment<TextStickyElement> transformSegment = this.transformSegment;
        boolean onReverseApplyTo = transformSegment != null ? transformSegment.onReverseApplyTo(textStickyElement) : false;
        TextInfoSegment textInfoSegment = this.textInfoSegment;
        // As in onApplyTo, both parts run and both must succeed for a true result.
        return onReverseApplyTo & (textInfoSegment != null ? textInfoSegment.onReverseApplyTo(textStickyElement) : false);
    }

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
        AccountUtils.requireNotNullArg(basic, "basic");
        super.onRestoreFromJson(json, basic);
        // With JSON present, both parts are always rebuilt, and a missing "tid" reads as 0. When
        // "tfsg" or "tisg" is absent, optJSONObject hands null to that part's constructor, and
        // TextInfoSegment then keeps its default text info.
        if (json != null) {
            this.targetId = json.optLong("tid");
            this.transformSegment = new TransformSegment<>(json.optJSONObject(TRANSFORM_SEGMENT), basic, 4);
            this.textInfoSegment = new TextInfoSegment(json.optJSONObject(TEXT_INFO_SEGMENT), basic);
        }
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteStateBase info) throws JSONException {
        AccountUtils.requireNotNullArg(json, "json");
        AccountUtils.requireNotNullArg(info, "info");
        super.onSaveToJson(json, info);
        // Each part is written only if present. When one is absent, a later restore finds no
        // object for it and passes null to its constructor.
        json.put("tid", this.targetId);
        if (this.transformSegment != null) {
            JSONObject transform = new JSONObject();
            this.transformSegment.onSaveToJson(transform, info);
            json.put(TRANSFORM_SEGMENT, transform);
        }
        if (this.textInfoSegment != null) {
            JSONObject textInfo = new JSONObject();
            this.textInfoSegment.onSaveToJson(textInfo, info);
            json.put(TEXT_INFO_SEGMENT, textInfo);
        }
    }

    public void applyTo(TextStickyElement textStickyElement, List<TextStickyElement> stickies) {
        AccountUtils.requireNotNullArg(textStickyElement, "target");
        AccountUtils.requireNotNullArg(stickies, "stickies");
        // reset follows only when both parts succeeded.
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
