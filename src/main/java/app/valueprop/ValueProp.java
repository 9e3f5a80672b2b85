/*
 * Describes a whole flow of pages: a navigation title resource, the list of Page objects, optional
 * done and back Intents, a string key, a done-text resource and a closeable flag. It travels as a
 * Parcelable, so writeToParcel and ValuePropCreator must keep the same field order. The click and
 * page listeners read pages.size() and backIntent from the instance held by the fragment to choose
 * navigation and button visibility.
 */
package app.valueprop;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.E_2;

import java.util.ArrayList;

import app.di.util.e_2;

public final class ValueProp implements Parcelable {
    public static final ValuePropCreator CREATOR = new ValuePropCreator();
    public final int navTitle;
    /**
     * Raw list; writeTypedList here and createTypedArrayList in the creator both rely on every
     * element being a Page.
     */
    public final ArrayList pages;
    public final Intent doneIntent;
    public final String spKey;
    public final int doneText;
    public final boolean closeable;

    /**
     * Used by the click listener when the user goes back from the first page of a flow that has a
     * launch intent; it may be null, and then going back only closes the task.
     */
    public final Intent backIntent;

    public ValueProp(int i, ArrayList arrayList, Intent intent, String str, int i2, boolean z, Intent intent2) {
        this.navTitle = i;
        this.pages = arrayList;
        this.doneIntent = intent;
        this.spKey = str;
        this.doneText = i2;
        this.closeable = z;
        this.backIntent = intent2;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValueProp)) {
            return false;
        }
        ValueProp valueProp = (ValueProp) obj;
        if (this.navTitle != valueProp.navTitle) {
            return false;
        }
        if (!e_2.i(this.pages, valueProp.pages)) {
            return false;
        }
        if (!e_2.i(this.doneIntent, valueProp.doneIntent)) {
            return false;
        }
        if (!e_2.i(this.spKey, valueProp.spKey)) {
            return false;
        }
        if (this.doneText != valueProp.doneText) {
            return false;
        }
        if (this.closeable != valueProp.closeable) {
            return false;
        }
        if (!e_2.i(this.backIntent, valueProp.backIntent)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // pages is dereferenced with no null check, so hashing needs a non-null list; a null
        // doneIntent or backIntent adds 0.
        int hashCode = (this.pages.hashCode() + Integer.hashCode(this.navTitle) * 31) * 31;
        Intent intent = this.doneIntent;
        int i = 0;
        int intentHash;
        if (intent == null) {
            intentHash = 0;
        } else {
            intentHash = intent.hashCode();
        }
        int h = E_2.h(this.spKey, (hashCode + intentHash) * 31, 31);
        // closeable is hashed with Boolean.hashCode, which gives 1231 for true and 1237 for false.
        int i2 = (E_2.f(this.doneText, h, 31) + Boolean.hashCode(this.closeable)) * 31;
        Intent intent2 = this.backIntent;
        if (intent2 != null) {
            i = intent2.hashCode();
        }
        return i2 + i;
    }

    public String toString() {
        return "ValueProp(navTitle=" + this.navTitle + ", pages=" + this.pages + ", doneIntent=" + this.doneIntent + ", spKey=" + this.spKey + ", doneText=" + this.doneText + ", closeable=" + this.closeable + ", backIntent=" + this.backIntent + ')';
    }

    /**
     * closeable is written as a single byte, 1 or 0, and the creator treats any nonzero byte as
     * true; the field order must match ValuePropCreator.createFromParcel.
     */
    public void writeToParcel(Parcel parcel, int i) {
        e_2.r(parcel, "parcel");
        parcel.writeInt(this.navTitle);
        parcel.writeTypedList(this.pages);
        parcel.writeParcelable(this.doneIntent, i);
        parcel.writeString(this.spKey);
        parcel.writeInt(this.doneText);
        parcel.writeByte(this.closeable ? (byte) 1 : 0);
        parcel.writeParcelable(this.backIntent, i);
    }
}
