/*
 * A Recyclable that can also write itself into a note's JSON state. It takes the same
 * scale-and-offset viewport transform that DrawNote applies to doodle segments.
 */
package com.motorola.journal.note;

import org.json.JSONException;
import org.json.JSONObject;

public interface Extra extends Recyclable {
    @Override
    boolean addToHistory();

    @Override
    int getOwnerLayer();

    @Override
    boolean isBlank();

    void onSaveToJson(JSONObject json, NoteStateBase info) throws JSONException;

    @Override
    void recycle(String dir);

    JSONObject toJson(NoteStateBase info);

    void viewPortTransform(float scale, int dx, int dy);
}
