/*
 * Records the creation of a text sticky: its transformation, held by the base class, plus a
 * TextInfoSegment holding the text and style. The segment is built either from a live
 * TextStickyElement or from JSON, and onCreateSticky later produces a new TextStickyElement on a
 * layer. The text segment is stored as a nested object under "txif", and that object carries its
 * own "txif" key, e.g. {"txif": {"txif": {"stl": {...}, "txt": "Hi"}}} alongside whatever the base
 * class writes.
 */
package com.motorola.journal.note.sticky.text;

import app.di.sync2.BaseStickyLayer;
import app.di.sync2.NoteStickyLayer;

import texteditor.TextStickyCreateSegmentCompanion;

import com.google.gson.annotations.Expose;

import app.di.util.AccountUtils;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.NoteStateBase;
import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.sticky.StickyCreateSegment;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextStickyCreateSegment extends StickyCreateSegment<TextStickyElement> {
    public static final TextStickyCreateSegmentCompanion Companion = new TextStickyCreateSegmentCompanion();
    private static final String TEXT_INFO = "txif";

    @Expose
    @SerializedName("text_info_segment")
    private TextInfoSegment mTextInfoSegment;

    public TextStickyCreateSegment() {
        super(4);
    }

    public TextStickyCreateSegment(JSONObject json, NoteSummary basic) {
        super(4);
        AccountUtils.requireNotNullArg(basic, "basic");
        onRestoreFromJson(json, basic);
    }

    public TextStickyCreateSegment(TextStickyElement sticky, boolean collectGarbage) {
        super(sticky, collectGarbage, 4);
        AccountUtils.requireNotNullArg(sticky, "sticky");
        // The sticky's createdTime becomes the segment's target id. Its textInfo serves as both
        // the previous and the current state, so reversing this inner segment changes nothing.
        this.mTextInfoSegment = new TextInfoSegment(sticky.createdTime, sticky.textInfo, sticky.textInfo);
        getTransformation().copyFrom(sticky.transform);
    }

    public final TextInfoSegment getMTextInfoSegment() {
        return this.mTextInfoSegment;
    }

    public final void setMTextInfoSegment(TextInfoSegment textInfoSegment) {
        this.mTextInfoSegment = textInfoSegment;
    }

    @Override
    public <S extends BaseStickyLayer> TextStickyElement onCreateSticky(S layer) {
        AccountUtils.requireNotNullArg(layer, "layer");
        TextInfoSegment textInfoSegment = this.mTextInfoSegment;
        // Without a text segment there is no sticky, and the caller gets null.
        if (textInfoSegment != null) {
            return new TextStickyElement((NoteStickyLayer) layer, getTransformation(), textInfoSegment.getTextInfo());
        }
        return null;
    }

    @Override
    public void onRestoreFromJson(JSONObject json, NoteSummary basic) {
        AccountUtils.requireNotNullArg(basic, "basic");
        super.onRestoreFromJson(json, basic);
        if (json != null) {
            // A segment is always created when JSON is present, even without a "txif" object. In
            // that case the sticky gets default text info.
            this.mTextInfoSegment = new TextInfoSegment(json.optJSONObject(TEXT_INFO), basic);
        }
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteStateBase info) throws JSONException {
        AccountUtils.requireNotNullArg(json, "json");
        AccountUtils.requireNotNullArg(info, "info");
        super.onSaveToJson(json, info);
        // The text info segment's own JSON, which onRestoreFromJson hands back to it.
        if (this.mTextInfoSegment != null) {
            JSONObject textInfo = new JSONObject();
            this.mTextInfoSegment.onSaveToJson(textInfo, info);
            json.put(TEXT_INFO, textInfo);
        }
    }
}
