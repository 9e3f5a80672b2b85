// Stand-in for the Motorola active stylus SDK (device service), which cannot be had here.
package com.motorola.stylussdk;

import android.os.Parcel;
import android.os.Parcelable;

/** The pen the service describes (name and address), as it travels in a Parcel. */
public final class StylusInfo implements Parcelable {
    public final String name;
    public final String address;

    public StylusInfo(Parcel parcel) {
        this.name = parcel.readString();
        this.address = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
