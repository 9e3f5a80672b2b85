/*
 * Gson-mapped record that extends DrawNote with a note's merged content: its HTML, a content
 * delta, an earlier HTML copy, plain text, and four flags for audio, image, table and text. Each
 * field carries @Expose and a @SerializedName that fixes its JSON key, so renaming a Java field
 * does not change the stored key.
 */
package com.motorola.journal.note;

import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

public final class MergedNote extends DrawNote {
    @Expose
    @SerializedName("content_delta")
    private String contentDelta;

    @Expose
    @SerializedName("hasAud")
    private boolean hasAud;

    @Expose
    @SerializedName("hasImg")
    private boolean hasImg;

    @Expose
    @SerializedName("hasTable")
    private boolean hasTable;

    @Expose
    @SerializedName("hasText")
    private boolean hasText;

    @Expose
    @SerializedName("html")
    private String html;

    @Expose
    @SerializedName("old_html")
    private String oldHtml;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Starts every string at empty instead of null, so a fresh note, or one Gson fills from JSON
     * that lacks those keys, still returns strings from the getters; the four flags start false.
     */
    public MergedNote() {
        this.html = "";
        this.contentDelta = "";
        this.oldHtml = "";
        this.text = "";
    }

    public final String getContentDelta() {
        return this.contentDelta;
    }

    public final boolean getHasAud() {
        return this.hasAud;
    }

    public final boolean getHasImg() {
        return this.hasImg;
    }

    public final boolean getHasTable() {
        return this.hasTable;
    }

    public final boolean getHasText() {
        return this.hasText;
    }

    public final String getHtml() {
        return this.html;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Setters store the value as given, so passing null replaces the empty default with null.
     */
    public final void setContentDelta(String contentDelta) {
        this.contentDelta = contentDelta;
    }

    public final void setHasAud(boolean hasAud) {
        this.hasAud = hasAud;
    }

    public final void setHasImg(boolean hasImg) {
        this.hasImg = hasImg;
    }

    public final void setHasTable(boolean hasTable) {
        this.hasTable = hasTable;
    }

    public final void setHasText(boolean hasText) {
        this.hasText = hasText;
    }

    public final void setHtml(String html) {
        this.html = html;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
