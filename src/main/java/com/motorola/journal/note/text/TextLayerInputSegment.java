/*
 * A Recyclable segment owned by layer 9 that is never blank, always counts toward history, and
 * writes nothing into the JSON passed to onSaveToJson.
 */
package com.motorola.journal.note.text;

import app.di.util.AccountUtils;

import com.motorola.journal.note.NoteStateBase;
import com.motorola.journal.note.Recyclable;

import org.json.JSONObject;

public final class TextLayerInputSegment implements Recyclable {
    @Override
    public boolean addToHistory() {
        return true;
    }

    @Override
    public int getOwnerLayer() {
        return 9;
    }

    @Override
    public boolean isBlank() {
        return false;
    }

    public void onSaveToJson(JSONObject json, NoteStateBase info) {
        AccountUtils.checkNotNullParameter(json, "json");
        AccountUtils.checkNotNullParameter(info, "info");
    }

    /**
     * Holds no files, so recycling only validates the directory argument.
     */
    @Override
    public void recycle(String dir) {
        AccountUtils.checkNotNullParameter(dir, "dir");
    }

    public JSONObject toJson(NoteStateBase info) {
        AccountUtils.checkNotNullParameter(null, "info");
        throw null;
    }

    /**
     * Keeps no coordinates, so viewport scaling and offsets change nothing.
     */
    public void viewPortTransform(float scale, int dx, int dy) {
    }
}
