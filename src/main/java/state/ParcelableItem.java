/*
 * Saves a preference's checked flag in a Parcel after the base state the superclass writes, and
 * reads it back in the same order.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.Preference;

import app.invoke.ParcelCreator;

/**
 * Saved state of a switch-like preference that is not persisted: its checked flag.
 */
public final class ParcelableItem extends Preference.BaseSavedState {
    public static final Parcelable.Creator<ParcelableItem> CREATOR = new ParcelCreator(12);
    public boolean checked;

    public ParcelableItem(Parcel source) {
        super(source);
        // Read after the superclass's part, matching the write order; only 1 gives true.
        this.checked = source.readInt() == 1;
    }

    public ParcelableItem(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.checked ? 1 : 0);
    }
}
