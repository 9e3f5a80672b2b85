/*
 * Carries one app action across a Parcel. The constructor reads seven fields in a fixed order, and
 * writeToParcel writes them in that same order, so the two must change together. Equality is
 * loose: two actions match when their uniqueId agrees, or when data, tag, packageName and type all
 * agree. toString turns the type code into a readable label.
 */
package app.invoke;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class AppAction implements Parcelable {
    /**
     * Selector 0 makes ParcelCreator build each instance through the Parcel constructor below.
     */
    public static final Parcelable.Creator<AppAction> CREATOR = new ParcelCreator(0);
    public final String data;
    public final String metadata;
    public final String packageName;
    public final String tag;
    public final int type;
    public final String uniqueId;
    public final String version;

    /**
     * Reads uniqueId, type, packageName, tag, data, version, then metadata, the exact order
     * writeToParcel writes them.
     */
    public AppAction(Parcel parcel) {
        this.uniqueId = parcel.readString();
        this.type = parcel.readInt();
        this.packageName = parcel.readString();
        this.tag = parcel.readString();
        this.data = parcel.readString();
        this.version = parcel.readString();
        this.metadata = parcel.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppAction)) {
            return false;
        }
        AppAction appAction = (AppAction) obj;
        // Objects.equals treats two null uniqueIds as equal, so any two actions without an id
        // compare equal. The version and metadata fields never take part in equality.
        if (Objects.equals(this.uniqueId, appAction.uniqueId) || (Objects.equals(this.data, appAction.data) && Objects.equals(this.tag, appAction.tag) && Objects.equals(this.packageName, appAction.packageName) && this.type == appAction.type)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // equals can match on uniqueId alone or on data, tag, packageName and type alone, with no
        // field shared by both, so only a constant hash stays consistent with it.
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AppAction{type=");
        int actionType = this.type;
        // Only codes -1 through 5 get a label; 0 and every other value print as "unknown". For
        // example, type 3 prints "notification".
        String typeName = actionType == -1 ? "all" : actionType == 1 ? "moto_extend" : actionType == 2 ? "google_bii" : actionType == 3 ? "notification" : actionType == 4 ? "shortcut" : actionType == 5 ? "preload" : "unknown";
        builder.append(typeName);
        builder.append(", uniqueId=");
        builder.append(this.uniqueId);
        builder.append(", version=");
        builder.append(this.version);
        builder.append(", packageName=");
        builder.append(this.packageName);
        builder.append(", tag=");
        builder.append(this.tag);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", metadata=");
        builder.append(this.metadata);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor.
        parcel.writeString(this.uniqueId);
        parcel.writeInt(this.type);
        parcel.writeString(this.packageName);
        parcel.writeString(this.tag);
        parcel.writeString(this.data);
        parcel.writeString(this.version);
        parcel.writeString(this.metadata);
    }
}
