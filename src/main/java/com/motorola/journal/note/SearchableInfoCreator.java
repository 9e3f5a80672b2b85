/*
 * Builds SearchableInfo items from JSON or from a parcel, and supplies typed arrays for Android's
 * Parcelable machinery.
 */
package com.motorola.journal.note;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import app.di.util.AccountUtils;

public final class SearchableInfoCreator implements Parcelable.Creator {
    public static SearchableInfo fromJson(JSONObject jsonObject) {
        SearchableInfo searchableInfo;
        String text = jsonObject.optString("txt");
        int type = jsonObject.optInt("type", -1);
        // A missing or empty txt, or a missing type, gives null. For example, {"txt":"a"} yields
        // null, while {"txt":"a","type":2} yields an item.
        if (TextUtils.isEmpty(text) || type == -1) {
            searchableInfo = null;
        } else {
            AccountUtils.checkNotEmpty(text);
            searchableInfo = new SearchableInfo(text, type);
        }
        return searchableInfo;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        AccountUtils.checkNotNullParameter(parcel, "parcel");
        return new SearchableInfo(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns an array of the requested size with every slot null, as Parcelable.Creator
        // expects.
        return new SearchableInfo[size];
    }
}
