/*
 * A segment that holds nothing and stays out of undo history. It reports owner layer 5 and always
 * counts as blank, and its save, recycle and viewport hooks only null-check their arguments or do
 * nothing.
 */
package com.motorola.journal.note;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class BasicInfoSegment implements Recyclable {
    @Override
    public boolean addToHistory() {
        return false;
    }

    @Override
    public int getOwnerLayer() {
        return 5;
    }

    @Override
    public boolean isBlank() {
        return true;
    }

    public void onSaveToJson(JSONObject jSONObject, NoteStateBase noteStateBase) {
        Intrinsics.checkNotNullParameter(jSONObject, "json");
        Intrinsics.checkNotNullParameter(noteStateBase, "info");
    }

    @Override
    public void recycle(String str) {
        Intrinsics.checkNotNullParameter(str, "dir");
    }

    public JSONObject toJson(NoteStateBase noteStateBase) {
        Intrinsics.checkNotNullParameter(null, "info");
        throw null;
    }

    public void viewPortTransform(float f, int i, int i2) {
    }
}
