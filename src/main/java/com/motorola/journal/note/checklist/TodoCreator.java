package com.motorola.journal.note.checklist;

import android.os.Parcel;
import android.os.Parcelable;

import app.di.util.AccountUtils;

public final class TodoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        AccountUtils.checkParameter(parcel, "parcel");
        return new ChecklistNote.Todo(parcel);
    }

    public final Object[] newArray(int i) {
        // Every slot of the new array starts as null.
        return new ChecklistNote.Todo[i];
    }
}
