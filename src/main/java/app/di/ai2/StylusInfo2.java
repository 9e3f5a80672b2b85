/*
 * Immutable value describing a stylus: name, address, line, vendor and product IDs, model, serial
 * number, and hardware and firmware versions. It can be written to a parcel, compared on all nine
 * fields and printed as JSON. The constructor that takes one argument fills only the name. equals
 * and hashCode cover the same fields, so equal objects hash alike.
 */
package app.di.ai2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.E_2;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class StylusInfo2 implements Parcelable {
    /**
     * Parcelable needs this static CREATOR field to rebuild instances from a parcel.
     */
    public static final StylusInfo2Creator CREATOR = new StylusInfo2Creator();
    public final String address;
    public final String firmwareVersion;
    public final String hardwareVersion;
    public final int lineId;
    public final String modelNumber;
    public final String name;
    public final int productId;
    public final String serialNumber;
    public final int vendorId;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The values are written in a fixed order: five strings and three ints, with name first
        // and firmware version last. Whoever reads the parcel must take the same values in the
        // same order, or the fields will shift.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.name);
        parcel.writeString(this.address);
        parcel.writeInt(this.lineId);
        parcel.writeInt(this.vendorId);
        parcel.writeInt(this.productId);
        parcel.writeString(this.modelNumber);
        parcel.writeString(this.serialNumber);
        parcel.writeString(this.hardwareVersion);
        parcel.writeString(this.firmwareVersion);
    }

    @Override
    public final String toString() {
        // JSONObject.put with a null value removes the key, so null string fields are left out. An
        // instance made with only a name prints the name and the three zero ints.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("name", this.name);
            jSONObject.put("address", this.address);
            jSONObject.put("lineId", this.lineId);
            jSONObject.put("vendorId", this.vendorId);
            jSONObject.put("productId", this.productId);
            jSONObject.put("modelNumber", this.modelNumber);
            jSONObject.put("serialNumber", this.serialNumber);
            jSONObject.put("hardwareVersion", this.hardwareVersion);
            jSONObject.put("firmwareVersion", this.firmwareVersion);
            String jSONObject2 = jSONObject.toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject2, "toString(...)");
            return jSONObject2;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public StylusInfo2(String str) {
        // The address and the four version and ID strings stay null, and the three ints are 0.
        this(str, null, 0, 0, 0, null, null, null, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StylusInfo2)) {
            return false;
        }
        StylusInfo2 stylusInfo2 = (StylusInfo2) obj;
        // Strings are compared null-safely, so two null fields count as equal.
        if (!Intrinsics.areEqual(this.name, stylusInfo2.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.address, stylusInfo2.address)) {
            return false;
        }
        if (this.lineId != stylusInfo2.lineId) {
            return false;
        }
        if (this.vendorId != stylusInfo2.vendorId) {
            return false;
        }
        if (this.productId != stylusInfo2.productId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modelNumber, stylusInfo2.modelNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serialNumber, stylusInfo2.serialNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hardwareVersion, stylusInfo2.hardwareVersion)) {
            return false;
        }
        if (Intrinsics.areEqual(this.firmwareVersion, stylusInfo2.firmwareVersion)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For each field, its hash is added to the running value and the sum is multiplied by 31
        // before the next field, so field order matters. A null string contributes 0. The three
        // ints are passed to E_2.f with the running value and 31. Example: name "a" gives 97 times
        // 31, which is 3007; the null address then gives 3007 times 31, which is 93217.
        int i = 0;
        String str = this.name;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.address;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        int lineIdHash = E_2.f(this.lineId, hashCode2, 31);
        int vendorIdHash = E_2.f(this.vendorId, lineIdHash, 31);
        int productIdHash = E_2.f(this.productId, vendorIdHash, 31);
        String str3 = this.modelNumber;
        int hashCode3 = (productIdHash + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.serialNumber;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.hardwareVersion;
        int hashCode5 = (hashCode4 + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.firmwareVersion;
        return hashCode5 + (str6 != null ? str6.hashCode() : i);
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public StylusInfo2(String str, String str2, int i, int i2, int i3, String str3, String str4, String str5, String str6) {
        this.name = str;
        this.address = str2;
        this.lineId = i;
        this.vendorId = i2;
        this.productId = i3;
        this.modelNumber = str3;
        this.serialNumber = str4;
        this.hardwareVersion = str5;
        this.firmwareVersion = str6;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
