/*
 * Parcelable summary of one note: its file, backup and thumbnail paths, paper, times, size, page
 * data, title, category, visible drawn area, search entries, keywords and type. The Parcel
 * constructor and writeToParcel must read and write the fields in exactly the same order and
 * types, because a parcel carries no field names. A new field therefore has to be added at the
 * same position in both. Two summaries are equal, and hash alike, whenever their file paths match,
 * and the sub-items folder is derived from the file path rather than stored.
 */
package com.motorola.journal.note;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import app.note.background.Paper;
import app.invoke.ParcelCreator;
import androidx.lifecycle.E_2;

import java.util.ArrayList;
import java.util.Objects;

public final class NoteSummary implements Parcelable {
    public static final Parcelable.Creator<NoteSummary> CREATOR = new ParcelCreator(5);
    public final String backupPath;
    /**
     * This default, like those of version, isCache, paper, lastFocusedStack and noteType, is
     * replaced by the value the parcel constructor reads, since that is the only constructor.
     */
    public Long categoryId = -99L;
    public final int createFrom;
    public final long createTime;
    public final int dpi;
    public final boolean encrypted;
    public final String filePath;
    /** The folder beside the note file where its items are written (pictures of old stickies). */
    public final String subItemsDirPath;
    public final boolean hasAudio;
    public final int height;
    public boolean isCache = true;
    public int lastFocusedStack = 1;
    public final ArrayList keywords = new ArrayList();
    public final long modifyTime;
    public int noteType = 0;
    public final int orientation;
    public final int pageCount;
    public final int pageIndex;
    public Paper paper = new Paper(false, 7);
    public final ArrayList searchInfos = new ArrayList();
    public final long syncTime;
    public final String thumbPath;
    public final String title;
    public int version = 5;
    public final Rect visibleDrawnArea = new Rect();
    public final int width;

    public NoteSummary(Parcel parcel) {
        this.version = parcel.readInt();
        this.createFrom = parcel.readInt();
        this.filePath = parcel.readString();
        // A null file path gives a null folder. A path dir/sub/note.x gives dir/sub, and a bare
        // file name with no folder also gives null. This value is never written to the parcel; it
        // is rebuilt on each read.
        this.subItemsDirPath = this.filePath == null ? null : new java.io.File(this.filePath).getParent();
        this.backupPath = parcel.readString();
        this.thumbPath = parcel.readString();
        // If a null paper was written, this read returns null and the default Paper is replaced by
        // null.
        this.paper = (Paper) parcel.readParcelable(Paper.class.getClassLoader());
        // Each boolean travels as one byte: 0 reads as false, and any other value reads as true.
        this.encrypted = parcel.readByte() != 0;
        this.createTime = parcel.readLong();
        this.modifyTime = parcel.readLong();
        this.isCache = parcel.readByte() != 0;
        this.syncTime = parcel.readLong();
        this.height = parcel.readInt();
        this.width = parcel.readInt();
        this.pageCount = parcel.readInt();
        this.orientation = parcel.readInt();
        this.pageIndex = parcel.readInt();
        this.dpi = parcel.readInt();
        this.title = parcel.readString();
        // The value is boxed on read and unboxed in writeToParcel, so a categoryId set to null
        // afterwards throws NullPointerException when written.
        this.categoryId = Long.valueOf(parcel.readLong());
        Rect rect = (Rect) parcel.readParcelable(Rect.class.getClassLoader());
        // A null rect from the parcel leaves the area at 0,0,0,0. The values are copied into the
        // final field rather than the read object being kept.
        this.visibleDrawnArea.set(rect == null ? new Rect() : rect);
        // Items are appended to the empty list created with the object, using SearchableInfo's
        // class loader to rebuild them.
        this.searchInfos.addAll(parcel.readParcelableList(new ArrayList(), SearchableInfo.class.getClassLoader()));
        this.hasAudio = parcel.readByte() != 0;
        this.lastFocusedStack = parcel.readInt();
        // Fills the existing keywords list in place rather than replacing it.
        parcel.readStringList(this.keywords);
        this.noteType = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoteSummary)) {
            return false;
        }
        // Only filePath counts: two summaries with the same path and different titles are equal,
        // and two summaries with null paths are equal too.
        return Objects.equals(this.filePath, ((NoteSummary) obj).filePath);
    }

    @Override
    public final int hashCode() {
        // Hashes the path alone, matching equals, so summaries behave consistently as keys in hash
        // sets and maps.
        return Objects.hash(this.filePath);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Not every field is printed. The version, encryption flag, backup and thumbnail paths,
        // create and sync times, page data, dpi, search entries and keywords are left out.
        sb.append("Basic{createFrom=");
        sb.append(this.createFrom);
        sb.append(", paper=");
        sb.append(this.paper);
        sb.append(", modifyTime=");
        sb.append(this.modifyTime);
        sb.append(", isCache=");
        sb.append(this.isCache);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", title='");
        sb.append(this.title);
        sb.append("', categoryId=");
        sb.append(this.categoryId);
        sb.append(", visibleDrawnArea=");
        sb.append(this.visibleDrawnArea);
        sb.append("\n filePath=");
        sb.append(this.filePath);
        sb.append("\n hasAudio=");
        sb.append(this.hasAudio);
        sb.append("\n lastFocusedStack=");
        sb.append(this.lastFocusedStack);
        sb.append("\n noteType=");
        return E_2.appendWithClose(sb, this.noteType, '}');
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.version);
        parcel.writeInt(this.createFrom);
        // subItemsDirPath has no slot in the parcel; the reader rebuilds it from this path.
        parcel.writeString(this.filePath);
        parcel.writeString(this.backupPath);
        parcel.writeString(this.thumbPath);
        parcel.writeParcelable(this.paper, flags);
        // Written as byte 1 for true and 0 for false, which the constructor reads back by testing
        // against 0.
        parcel.writeByte(this.encrypted ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.createTime);
        parcel.writeLong(this.modifyTime);
        parcel.writeByte(this.isCache ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.syncTime);
        parcel.writeInt(this.height);
        parcel.writeInt(this.width);
        parcel.writeInt(this.pageCount);
        parcel.writeInt(this.orientation);
        parcel.writeInt(this.pageIndex);
        parcel.writeInt(this.dpi);
        parcel.writeString(this.title);
        parcel.writeLong(this.categoryId.longValue());
        parcel.writeParcelable(this.visibleDrawnArea, flags);
        parcel.writeParcelableList(this.searchInfos, flags);
        parcel.writeByte(this.hasAudio ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.lastFocusedStack);
        parcel.writeStringList(this.keywords);
        parcel.writeInt(this.noteType);
    }
}
