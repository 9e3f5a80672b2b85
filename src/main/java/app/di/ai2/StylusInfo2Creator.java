/*
 * Rebuilds StylusInfo2 values for the Parcelable machinery: createFromParcel for each object,
 * newArray for typed arrays.
 */
package app.di.ai2;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a StylusInfo2 back in the order writeToParcel writes it. */
public final class StylusInfo2Creator implements Parcelable.Creator<StylusInfo2> {
    @Override
    public StylusInfo2 createFromParcel(Parcel parcel) {
        // The fields are read as two strings, three ints, then four strings; any change to the
        // write order must be matched here or every later field shifts.
        return new StylusInfo2(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    @Override
    public StylusInfo2[] newArray(int size) {
        return new StylusInfo2[size];
    }
}
