/*
 * Note segment that holds a page's Paper and saves it as a string under the paper key. It is never
 * added to history, it always reports itself blank and recycle deletes nothing. Parsing goes
 * through the companion parser, which fromJson calls.
 */
package com.motorola.journal.note.background;

import com.motorola.journal.note.Recyclable;
import com.motorola.journal.note.NoteStateBase;
import com.motorola.journal.note.NoteSummary;

import app.di.util.AccountUtils;
import app.note.background.BackgroundSegmentParser;
import app.note.background.Paper;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundSegment implements Recyclable {

    private static final String PAPER = "paper";

    private final Paper paper;

    public static final BackgroundSegmentParser Companion = new BackgroundSegmentParser();

    public BackgroundSegment(Paper paper) {
        AccountUtils.checkParameter(paper, "paper");
        // Stores a new Paper built from the argument, not the argument object itself.
        this.paper = new Paper(paper);
    }

    public int getOwnerLayer() {
        return 1;
    }

    public boolean addToHistory() {
        return false;
    }

    public void viewPortTransform(float f, int i, int i2) {
    }

    public void onSaveToJson(JSONObject json, NoteStateBase info)
            throws JSONException {
        AccountUtils.checkParameter(json, "json");
        AccountUtils.checkParameter(info, "info");
        // Paper is written through its toString, the same string form that Paper$Serializer emits.
        json.put(PAPER, paper.toString());
    }

    public void recycle(String dir) {
        AccountUtils.checkParameter(dir, "dir");
    }

    public boolean isBlank() {
        // Always blank, unlike OldAudioExtra, which checks its file.
        return true;
    }

    public JSONObject toJson(NoteStateBase info) {
        AccountUtils.checkParameter(null, "info");
        throw null;
    }

    public final Paper getPaper() {
        return this.paper;
    }

    public static final BackgroundSegment fromJson(
            JSONObject object, NoteSummary summary) {
        BackgroundSegmentParser backgroundSegmentParser = Companion;
        backgroundSegmentParser.getClass();
        // Static entry point that delegates to the parser's static parseSegment. The getClass call
        // does not change the result.
        return BackgroundSegmentParser.parseSegment(object, summary);
    }
}
