/*
 * Holds the content of one page of a ValueProp flow: an image resource, an optional animation
 * name, int fields for highlight words, title, summary and bottom text, and an optional Intent.
 * writeToParcel writes the seven fields in declaration order, and PageCreator reads them back in
 * that same order, so adding or reordering a field means changing both together. equals and
 * hashCode cover all seven fields, so two pages built from equal values compare equal and hash
 * alike.
 */
package app.valueprop;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.E_2;

import app.di.util.e_2;

public final class Page implements Parcelable {
    /**
     * The Parcelable framework finds this static field by the name CREATOR and uses it to rebuild
     * Page instances from a Parcel.
     */
    public static final PageCreator CREATOR = new PageCreator();
    public final int imageRes;
    public final String anim;
    public final int highlightWords;
    public final int title;
    public final int summary;
    public final int bottomText;

    public final Intent bottomIntent;

    /**
     * Sets only anim, title and summary; imageRes, highlightWords and bottomText become 0 and
     * bottomIntent null. E.g. Page("intro", t, s, 2) drops "intro" because the mask has the value
     * 2 set, while Page("intro", t, s, 0) keeps it.
     */
    public Page(String str, int i, int i2, int i3) {
        // Bit 2 of the default mask leaves the animation unset
        this(0, (i3 & 2) != 0 ? null : str, 0, i, i2, 0, null);
    }

    public Page(int i, String str, int i2, int i3, int i4, int i5, Intent intent) {
        this.imageRes = i;
        this.anim = str;
        this.highlightWords = i2;
        this.title = i3;
        this.summary = i4;
        this.bottomText = i5;
        this.bottomIntent = intent;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Page)) {
            return false;
        }
        Page page = (Page) obj;
        if (this.imageRes != page.imageRes) {
            return false;
        }
        if (!e_2.i(this.anim, page.anim)) {
            return false;
        }
        if (this.highlightWords != page.highlightWords) {
            return false;
        }
        if (this.title != page.title) {
            return false;
        }
        if (this.summary != page.summary) {
            return false;
        }
        if (this.bottomText != page.bottomText) {
            return false;
        }
        if (!e_2.i(this.bottomIntent, page.bottomIntent)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the fields in the same order equals checks them, multiplying by 31 between
        // steps; a null anim or bottomIntent adds 0 instead of throwing.
        int hashCode = Integer.hashCode(this.imageRes) * 31;
        String str = this.anim;
        int i = 0;
        int animHash;
        if (str == null) {
            animHash = 0;
        } else {
            animHash = str.hashCode();
        }
        int f = E_2.f(this.bottomText, E_2.f(this.summary, E_2.f(this.title, E_2.f(this.highlightWords, (hashCode + animHash) * 31, 31), 31), 31), 31);
        Intent intent = this.bottomIntent;
        if (intent != null) {
            i = intent.hashCode();
        }
        return f + i;
    }

    public String toString() {
        return "Page(imageRes=" + this.imageRes + ", anim=" + this.anim + ", highlightWords=" + this.highlightWords + ", title=" + this.title + ", summary=" + this.summary + ", bottomText=" + this.bottomText + ", bottomIntent=" + this.bottomIntent + ')';
    }

    /**
     * This write order is the wire format that PageCreator.createFromParcel reads back, and the
     * flags value i is passed on to the nested Intent.
     */
    public void writeToParcel(Parcel parcel, int i) {
        e_2.r(parcel, "parcel");
        parcel.writeInt(this.imageRes);
        parcel.writeString(this.anim);
        parcel.writeInt(this.highlightWords);
        parcel.writeInt(this.title);
        parcel.writeInt(this.summary);
        parcel.writeInt(this.bottomText);
        parcel.writeParcelable(this.bottomIntent, i);
    }
}
