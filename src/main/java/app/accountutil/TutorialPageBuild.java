/*
 * Holds a tutorial's pages, two icon values, a title value and an optional callback to run on
 * completion, and can be packed into a Parcel. writeToParcel writes the page count, each page,
 * then startIcon, endIcon and _title as ints, then the callback as a Serializable. CREATOR, a
 * shared creator selected by code 4, reads them back. equals and hashCode cover all five fields.
 */
package app.accountutil;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.E_2;

import app.di.util.AccountUtils;
import app.invoke.ParcelCreator;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class TutorialPageBuild implements Parcelable {
    /**
     * Same creator class as CanvasPageBuild, with a different code selecting this type.
     */
    public static final Parcelable.Creator<TutorialPageBuild> CREATOR = new ParcelCreator(4);
    public final int _title;
    /**
     * May be null. TutorialClickListener checks it before invoking.
     */
    public final Function0 doOnDone;
    public final int endIcon;
    public final int startIcon;
    public final ArrayList pages;

    public TutorialPageBuild(ArrayList arrayList, int startIcon, int endIcon, int title, Function0 function0) {
        this.pages = arrayList;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this._title = title;
        this.doOnDone = function0;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TutorialPageBuild)) {
            return false;
        }
        TutorialPageBuild tutorialPageBuild = (TutorialPageBuild) obj;
        if (!AccountUtils.areEqual(this.pages, tutorialPageBuild.pages) || this.startIcon != tutorialPageBuild.startIcon || this.endIcon != tutorialPageBuild.endIcon || this._title != tutorialPageBuild._title || !AccountUtils.areEqual(this.doOnDone, tutorialPageBuild.doOnDone)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Nested calls fold pages first, then startIcon, endIcon and _title. The callback's hash,
        // or 0 for null, is added last.
        int combined = E_2.f(this._title, E_2.f(this.endIcon, E_2.f(this.startIcon, this.pages.hashCode() * 31, 31), 31), 31);
        Function0 function0 = this.doOnDone;
        return combined + (function0 == null ? 0 : function0.hashCode());
    }

    public final String toString() {
        // The label is the same PageBuild prefix that CanvasPageBuild prints, so log lines do not
        // tell the two apart by prefix.
        StringBuilder sb = new StringBuilder("PageBuild(pages=");
        sb.append(this.pages);
        sb.append(", startIcon=");
        sb.append(this.startIcon);
        sb.append(", endIcon=");
        sb.append(this.endIcon);
        sb.append(", _title=");
        sb.append(this._title);
        sb.append(", doOnDone=");
        sb.append(this.doOnDone);
        sb.append(")");
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        AccountUtils.checkNotNullParameter(parcel, "out");
        ArrayList arrayList = this.pages;
        // This write order fixes the read order: count, pages, three ints, callback.
        parcel.writeInt(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            parcel.writeParcelable((Parcelable) it.next(), i);
        }
        parcel.writeInt(this.startIcon);
        parcel.writeInt(this.endIcon);
        parcel.writeInt(this._title);
        // The callback must be Serializable or null, otherwise the cast throws ClassCastException.
        parcel.writeSerializable((Serializable) this.doOnDone);
    }
}
