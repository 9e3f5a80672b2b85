/*
 * Builds the content URI for the note metadata table once, at class load, by appending a path
 * segment to the provider's base URI.
 */
package app.async;

import android.net.Uri;

import app.di.util.AccountUtils;

public abstract class NoteMetadataContract {
    public static final Uri CONTENT_URI;
    public static final String DIR_MIME_TYPE;
    public static final String ITEM_MIME_TYPE;

    static {
        Uri obj = Uri.parse("content://com.motorola.journal.noteprovider");
        AccountUtils.checkNotNullExpressionValue(obj, "parse(...)");
        obj = obj.buildUpon().appendPath("note_metadata").build();
        AccountUtils.checkNotNullExpressionValue(obj, "build(...)");
        CONTENT_URI = obj;
        // The dir and item MIME types are the platform's cursor prefixes followed by the URI
        // string and the table name.
        DIR_MIME_TYPE = "vnd.android.cursor.dir/" + CONTENT_URI + "/note_metadata";
        ITEM_MIME_TYPE = "vnd.android.cursor.item/" + CONTENT_URI + "/note_metadata";
    }
}
