/*
 * A value pair of a Uri and its MIME type, with equality, hashing and a readable string built from
 * both fields.
 */
package app.journal.util;

import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;

public final class UriWithMime {

    public final Uri uri;
    public final String mime;

    public UriWithMime(Uri uri, String str) {
        this.uri = uri;
        this.mime = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UriWithMime)) {
            return false;
        }
        UriWithMime other = (UriWithMime) obj;
        // Intrinsics.areEqual is null-safe, so two null fields count as equal.
        return Intrinsics.areEqual(this.uri, other.uri) && Intrinsics.areEqual(this.mime, other.mime);
    }

    public final int hashCode() {
        // Unlike equals, this dereferences both fields, so it needs a non-null uri and mime. The
        // result is the mime hash plus 31 times the uri hash.
        int uriHash = this.uri.hashCode();
        return this.mime.hashCode() + (uriHash * 31);
    }

    public final String toString() {
        return "UriWithMime(uri=" + this.uri + ", mime=" + this.mime + ")";
    }
}
