/*
 * Carries a side sheet's state value through saved view state. One constructor copies the value
 * from the behavior's h, the parcel constructor reads it back, and writeToParcel writes it after
 * the superclass data.
 */
package sidesheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

import l.Y0_2;

public final class SideSheetSavedState extends V.b_2 {
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new Y0_2(16);
    public final int state;

    public SideSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Read after the superclass has consumed its part, matching the order in writeToParcel.
        this.state = parcel.readInt();
    }

    public SideSheetSavedState(AbsSavedState absSavedState, SideSheetBehavior sideSheetBehavior) {
        super(absSavedState);
        this.state = sideSheetBehavior.h;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.state);
    }
}
