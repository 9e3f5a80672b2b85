/*
 * Result of an invocation, holding a data string and a list of AppAction, parcelled as the string
 * followed by a typed list.
 */
package app.invoke;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class InvokeResult implements Parcelable {
    public static final Parcelable.Creator<InvokeResult> CREATOR = new ParcelCreator(2);
    public final List<AppAction> actions;
    public final String data;

    public InvokeResult(Parcel parcel) {
        this.data = parcel.readString();
        // Each element is built with AppAction.CREATOR. If the writer sent a null list,
        // createTypedArrayList returns null, so actions may be null.
        this.actions = parcel.createTypedArrayList(AppAction.CREATOR);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "InvokeResult{data=" + this.data + ", actions=" + this.actions + '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.data);
        parcel.writeTypedList(this.actions);
    }
}
