/*
 * An Extra with no content, bound to whatever owner layer the constructor is given. It enters undo
 * history and always reports blank, and its save, recycle and viewport hooks only null-check their
 * arguments or do nothing.
 */
package com.motorola.journal.note;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyExtra implements Extra {
    private final int ownerLayer;

    public EmptyExtra(int i) {
        this.ownerLayer = i;
    }

    @Override
    public final boolean addToHistory() {
        return true;
    }

    @Override
    public final int getOwnerLayer() {
        return this.ownerLayer;
    }

    @Override
    public final boolean isBlank() {
        return true;
    }

    @Override
    public final void onSaveToJson(JSONObject jSONObject, NoteStateBase noteStateBase) {
        Intrinsics.checkNotNullParameter(jSONObject, "json");
        Intrinsics.checkNotNullParameter(noteStateBase, "info");
    }

    @Override
    public final void recycle(String str) {
        Intrinsics.checkNotNullParameter(str, "dir");
    }

    @Override
    public final JSONObject toJson(NoteStateBase noteStateBase) {
        com.bumptech.glide.d_2.n0();
        throw null;
    }

    @Override
    public final void viewPortTransform(float f, int i, int i2) {
    }
}
