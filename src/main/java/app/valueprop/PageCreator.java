/*
 * Rebuilds Page objects from a Parcel by reading the seven fields in the exact order
 * Page.writeToParcel writes them, and creates typed Page arrays for the Parcelable framework.
 */
package app.valueprop;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.di.util.e_2;

public final class PageCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        e_2.r(parcel, "parcel");
        return new Page(parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), (Intent) parcel.readParcelable(Intent.class.getClassLoader()));
    }

    public final Object[] newArray(int size) {
        return new Page[size];
    }
}
