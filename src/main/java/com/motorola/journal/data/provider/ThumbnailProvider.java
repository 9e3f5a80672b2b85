/*
 * A content provider that serves note thumbnails as read-only PNG files and supports nothing else:
 * query, insert, delete and update only check that the URI is non-null and then return null or -1.
 * openFile runs a request through several checks in turn: a system-app caller, no write mode, no
 * ".." in the URI, a last path segment ending in .png, and an existing non-empty file. It returns
 * null at the first check that fails.
 */
package com.motorola.journal.data.provider;


import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.motorola.journal.note.NoteFilesKt;

import app.di.util.AccountUtils;

import java.io.File;

import app.journal.util.ComponentUtils;
import app.journal.util.JournalLog;
import kotlin.text.StringsKt;

public final class ThumbnailProvider extends ContentProvider {
    private static final String TAG = "ThumbnailProvider";
    public static final UriMatcher URI_MATCHER;

    static {
        // -1 is the code returned for URIs that match nothing; the one registered path,
        // Thumbnails, returns 1.
        UriMatcher uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("com.motorola.journal.thumbnailprovider", "Thumbnails", 1);
        URI_MATCHER = uriMatcher;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        AccountUtils.checkParameter(uri, "uri");
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        AccountUtils.checkParameter(uri, "uri");
        return null;
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        AccountUtils.checkParameter(uri, "uri");
        return -1;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        AccountUtils.checkParameter(uri, "uri");
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        AccountUtils.checkParameter(uri, "uri");
        if (URI_MATCHER.match(uri) == 1) {
            return "image/png";
        }
        String str = TAG;
        boolean z = JournalLog.debuggable;
        JournalLog.log(str, String.valueOf("Unknown URI: " + uri), null);
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String str) {
        AccountUtils.checkParameter(uri, "uri");
        AccountUtils.checkParameter(str, "mode");
        if (!ComponentUtils.isSystemApp(getContext(), getCallingPackage())) {
            return null;
        }
        // Any mode containing "w", such as "w", "rw" or "rwt", is refused, so only read modes get
        // through.
        if (StringsKt.contains(str, "w", false)) {
            Log.w(TAG, String.valueOf("openFile with invalid mode: ".concat(str)), null);
            return null;
        }
        String uri2 = uri.toString();
        AccountUtils.checkValue(uri2, "toString(...)");
        if (StringsKt.contains(uri2, "..", false)) {
            Log.w(TAG, "openFile uri contains ..", null);
            return null;
        }
        try {
            String lastPathSegment = uri.getLastPathSegment();
            // The .png check is case-sensitive, so "a.PNG" is refused. Only the last segment is
            // used: a URI ending in /Thumbnails/abc.png opens abc.png in the thumbnails directory.
            if (lastPathSegment != null && StringsKt.endsWith(lastPathSegment, ".png", false)) {
                File file = new File(NoteFilesKt.getThumbnailsDir(), lastPathSegment);
                if (file.exists() && file.length() > 0) {
                    // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY; a missing or zero-length
                    // file never reaches this open.
                    return ParcelFileDescriptor.open(file, 268435456);
                }
            }
        } catch (Exception e) {
            JournalLog.logError(TAG, "openFile exception " + e.getLocalizedMessage());
        }
        return null;
    }
}
