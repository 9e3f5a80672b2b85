/*
 * Rebuilds a Paper from the single string read from a Parcel, and makes typed Paper arrays for the
 * Parcelable framework.
 */
package app.note.background;

import android.os.Parcel;
import android.os.Parcelable;

import app.di.util.AccountUtils;

public final class PaperParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        AccountUtils.checkNotNullParameter(parcel, "parcel");
        String readString = parcel.readString();
        // A null string is read as empty, so the Paper constructor always receives a non-null
        // value.
        if (readString == null) {
            readString = "";
        }
        return new Paper(readString);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Paper[i];
    }
}
