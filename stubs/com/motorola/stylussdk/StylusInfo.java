// Stand-in for the Motorola active stylus SDK (device service), which cannot be had here.
package com.motorola.stylussdk;

import android.os.Parcel;
import android.os.Parcelable;

/** The pen the service describes (name, address, serial number, versions), as it travels in a Parcel. */
public final class StylusInfo implements Parcelable {
    public final String name;
    public final String address;
    public final String serialNumber;
    public final String hardwareVersion;
    public final String firmwareVersion;

    public StylusInfo(String name, String address, String serialNumber, String hardwareVersion, String firmwareVersion) {
        this.name = name;
        this.address = address;
        this.serialNumber = serialNumber;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
    }

    public StylusInfo(Parcel parcel) {
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(serialNumber);
        dest.writeString(hardwareVersion);
        dest.writeString(firmwareVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
