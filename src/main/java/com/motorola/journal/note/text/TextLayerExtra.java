/*
 * Holds the html and plain text of a text layer as an Extra owned by layer 9. Its content is
 * written to JSON under the keys "html" and "txt". It counts toward history, and it is blank when
 * either part has no usable content. Recycling and viewport transforms leave it unchanged.
 */
package com.motorola.journal.note.text;


import app.di.util.AccountUtils;
import app.journal.text.TextLayerCompanion;

import com.bumptech.glide.d_2;
import com.motorola.journal.note.Extra;
import com.motorola.journal.note.NoteStateBase;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;

public final class TextLayerExtra implements Extra {
    public static final String HTML = "html";
    public static final String TEXT = "txt";
    public static final TextLayerCompanion Companion = new TextLayerCompanion();
    private String html;
    private String text;

    public TextLayerExtra(String html, String text) {
        AccountUtils.checkNotNullParameter(html, "html");
        AccountUtils.checkNotNullParameter(text, "text");
        this.html = html;
        this.text = text;
    }

    /**
     * Every change to this extra is recorded in history.
     */
    @Override
    public boolean addToHistory() {
        return true;
    }

    public final String getHtml() {
        return this.html;
    }

    @Override
    public int getOwnerLayer() {
        return 9;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Blank when html is empty or text is empty or whitespace only. For example, html "<p> </p>"
     * with text " " counts as blank.
     */
    @Override
    public boolean isBlank() {
        return this.html.length() == 0 || StringsKt.isBlank(this.text);
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteStateBase info) throws JSONException {
        AccountUtils.checkNotNullParameter(json, "json");
        AccountUtils.checkNotNullParameter(info, "info");
        json.put(HTML, this.html);
        json.put(TEXT, this.text);
    }

    @Override
    public void recycle(String dir) {
        AccountUtils.checkNotNullParameter(dir, "dir");
    }

    public final void setHtml(String html) {
        AccountUtils.checkNotNullParameter(html, "<set-?>");
        this.html = html;
    }

    public final void setText(String text) {
        AccountUtils.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    @Override
    public JSONObject toJson(NoteStateBase info) {
        d_2.n0();
        throw null;
    }

    @Override
    public void viewPortTransform(float scale, int dx, int dy) {
    }
}
