/*
 * Immutable record of a note's category, title, summary, date and URI string, with value equality,
 * hashing and printing across all five fields. No field is checked on construction, so any of them
 * may be null.
 */
package ai.recognition;

import app.di.util.AccountUtils;

public final class PkbNoteData {
    public final String category;
    public final long date;
    public final String summary;
    public final String title;
    public final String uriString;

    public PkbNoteData(String str, String str2, String str3, long j, String str4) {
        this.category = str;
        this.title = str2;
        this.summary = str3;
        this.date = j;
        this.uriString = str4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PkbNoteData)) {
            return false;
        }
        PkbNoteData pkbNoteData = (PkbNoteData) obj;
        // Compares category, title, summary, date and uriString in that order, stopping at the
        // first mismatch.
        return AccountUtils.areEqual(this.category, pkbNoteData.category) && AccountUtils.areEqual(this.title, pkbNoteData.title) && AccountUtils.areEqual(this.summary, pkbNoteData.summary) && this.date == pkbNoteData.date && AccountUtils.areEqual(this.uriString, pkbNoteData.uriString);
    }

    @Override
    public final int hashCode() {
        // category is hashed without a null check, so hashCode throws NullPointerException for a
        // null category, while the other strings count as 0 when null.
        int iHashCode = this.category.hashCode() * 31;
        String str = this.title;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.summary;
        int iF = androidx.lifecycle.E_2.combineHash(this.date, (iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31, 31);
        String str3 = this.uriString;
        return iF + (str3 != null ? str3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PKBNoteData(category=" + this.category + ", title=" + this.title + ", summary=" + this.summary + ", date=" + this.date + ", uriString=" + this.uriString + ")";
    }
}
