/*
 * Text note content mapped to JSON by Gson through its exposed fields: html, plain text, the
 * content delta, an old html copy and an audio flag. String fields start as empty strings and
 * their setters reject null. A note is empty only when html, text and the header title are all
 * empty. The delta and audio flag also have alias accessors.
 */
package com.motorola.journal.note.text;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.NoteContent;
import com.motorola.journal.note.Note;

import app.di.util.AccountUtils;

import com.google.gson.annotations.Expose;

public class TextNote extends NoteContent {

    /**
     * Set by the editor listener when the delta contains an inserted audio player.
     */
    @Expose
    @SerializedName("hasAud")
    private boolean hasAud;

    @Expose
    @SerializedName("html")
    private String html = "";

    /**
     * Holds the editor's content delta and is stored under "content_delta" in JSON.
     */
    @Expose
    @SerializedName("content_delta")
    private String contentDelta = "";

    @Expose
    @SerializedName("old_html")
    private String oldHtml = "";

    @Expose
    @SerializedName("text")
    private String text = "";

    public final String getContentDelta() {
        return this.contentDelta;
    }

    public final String getHtml() {
        return this.html;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Returns true only when html and text are empty and a header exists with a non-null empty
     * title. A null header or null title returns false, so a note with html "" and text "" but no
     * header is not empty.
     */
    @Override
    public final boolean isEmpty() {
        if (this.html.length() == 0 && this.text.length() == 0) {
            Note.Header header = getHeader();
            if (header != null) {
                CharSequence title = header.getTitle();
                if (title != null && title.length() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void setContentDelta(String contentDelta) {
        AccountUtils.checkNotNullParameter(contentDelta, "<set-?>");
        this.contentDelta = contentDelta;
    }

    public final void setHasAud(boolean hasAud) {
        this.hasAud = hasAud;
    }

    public final void setHtml(String html) {
        AccountUtils.checkNotNullParameter(html, "<set-?>");
        this.html = html;
    }

    /**
     * Alias of getContentDelta returning the same field.
     */
    public final String getDelta() {
        return this.contentDelta;
    }

    /**
     * Alias that goes through setContentDelta, so it rejects null the same way.
     */
    public final void setDelta(String contentDelta) {
        setContentDelta(contentDelta);
    }

    public final void setHasAudio(boolean hasAudio) {
        setHasAud(hasAudio);
    }

    public final void setText(String text) {
        AccountUtils.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }
}
