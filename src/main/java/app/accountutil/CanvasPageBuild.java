/*
 * Holds a canvas tutorial's list of pages plus an optional callback to run when it completes, and
 * can be packed into a Parcel. writeToParcel writes the page count, each page as a Parcelable,
 * then the callback as a Serializable. CREATOR, a shared creator selected by code 3, reads them
 * back. equals and hashCode combine both fields.
 */
package app.accountutil;

import android.os.Parcel;
import android.os.Parcelable;

import app.di.util.AccountUtils;
import app.invoke.ParcelCreator;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class CanvasPageBuild implements Parcelable {
    public static final Parcelable.Creator<CanvasPageBuild> CREATOR = new ParcelCreator(3);
    /**
     * May be null, so callers must check it before invoking, as CanvasNavListener does.
     */
    public final Function0 doOnDone;
    public final ArrayList pages;

    public CanvasPageBuild(ArrayList arrayList, Function0 function0) {
        this.pages = arrayList;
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
        if (!(obj instanceof CanvasPageBuild)) {
            return false;
        }
        CanvasPageBuild canvasPageBuild = (CanvasPageBuild) obj;
        return AccountUtils.areEqual(this.pages, canvasPageBuild.pages) && AccountUtils.areEqual(this.doOnDone, canvasPageBuild.doOnDone);
    }

    public final int hashCode() {
        // Pages are multiplied by 31 and the callback's hash is added, with 0 for a null callback.
        int hashCode = this.pages.hashCode() * 31;
        Function0 function0 = this.doOnDone;
        return hashCode + (function0 == null ? 0 : function0.hashCode());
    }

    public final String toString() {
        return "PageBuild(pages=" + this.pages + ", doOnDone=" + this.doOnDone + ")";
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        AccountUtils.checkNotNullParameter(parcel, "out");
        ArrayList arrayList = this.pages;
        // The count goes first so the reader knows how many Parcelable entries follow.
        parcel.writeInt(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            parcel.writeParcelable((Parcelable) it.next(), i);
        }
        // Every page must be Parcelable and the callback Serializable or null, otherwise these
        // casts throw ClassCastException.
        parcel.writeSerializable((Serializable) this.doOnDone);
    }
}
