/*
 * Error value passed through a Parcel as an integer code followed by a message string, read and
 * written in that order.
 */
package app.invoke;

import android.os.Parcel;
import android.os.Parcelable;

public final class InvokeException implements Parcelable {
    /**
     * Selector 1 routes ParcelCreator to the Parcel constructor below.
     */
    public static final Parcelable.Creator<InvokeException> CREATOR = new ParcelCreator(1);
    public final int errorCode;
    public final String errorString;

    /**
     * Reads the code before the string, mirroring writeToParcel; reordering either side corrupts
     * both fields.
     */
    public InvokeException(Parcel parcel) {
        this.errorCode = parcel.readInt();
        this.errorString = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("InvokeException{errorCode=");
        builder.append(this.errorCode);
        builder.append(", errorString=");
        builder.append(this.errorString);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorString);
    }
}
