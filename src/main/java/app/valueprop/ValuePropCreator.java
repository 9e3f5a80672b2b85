/*
 * Rebuilds ValueProp from a Parcel in the order ValueProp.writeToParcel writes it. It reads the
 * pages through Page.CREATOR and reads both intents with Intent's class loader, using the overload
 * that is also given the expected Intent class.
 */
package app.valueprop;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.di.util.e_2;

public final class ValuePropCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        e_2.r(parcel, "parcel");
        int readInt = parcel.readInt();
        ArrayList createTypedArrayList = parcel.createTypedArrayList(Page.CREATOR);
        e_2.o(createTypedArrayList);
        Intent readParcelable = parcel.readParcelable(Intent.class.getClassLoader(), Intent.class);
        String readString = parcel.readString();
        e_2.o(readString);
        int readInt2 = parcel.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 byte written for closeable.
        boolean z = parcel.readByte() != 0;
        return new ValueProp(readInt, createTypedArrayList, readParcelable, readString, readInt2, z, parcel.readParcelable(Intent.class.getClassLoader(), Intent.class));
    }

    public final Object[] newArray(int size) {
        return new ValueProp[size];
    }
}
