/*
 * Records the creation of an image sticky so it can be saved to note JSON, restored, and rebuilt
 * on a sticky layer. The picture lives in a file whose path is held in filePath, and from holds a
 * numeric source code. A segment is built either from a live ImageSticky, taking its path, source
 * id and transform, or from JSON. When restoring from JSON, onRestoreFromJson resolves a file path
 * and writes an embedded bitmap into the note's sub-item directory when no existing file is named.
 * onCreateSticky later turns path, source and transformation into a new ImageSticky, and recycle
 * deletes the file.
 */
package com.motorola.journal.note.sticky.img;

import app.note.bottommenu.ResendCallback;

import com.google.gson.annotations.Expose;

import app.di.sync2.BaseStickyLayer;
import app.di.sync2.NoteStickyLayer;

import app.sticky.drawable.ImageSticky;
import image.ImageStickyCompanion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;


import kotlin.Result;

import app.ai.BitmapUtils;

import app.di.util.AccountUtils;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.NoteStateBase;
import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.sticky.StickyCreateSegment;
import com.motorola.journal.note.sticky.Transformation;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageStickyCreateSegment extends StickyCreateSegment<ImageSticky> {
    public static final ImageStickyCompanion Companion = new ImageStickyCompanion();
    /**
     * JSON keys: BITMAP holds Base64 image bytes and is read only as a fallback, BITMAP_FILE_PATH
     * holds the image file path, and FROM holds the source code.
     */
    private static final String BITMAP = "bmp";
    private static final String BITMAP_FILE_PATH = "bmpfile";
    private static final String FROM = "fm";

    /**
     * Absolute path of the image file. It is null when a restore found neither an existing file
     * nor a decodable bitmap, and then onCreateSticky yields no sticky.
     */
    @Expose
    @SerializedName("path")
    private String filePath;

    /**
     * Numeric source code that is matched against ResendCallback.code when the sticky is built. A
     * restore sets it to 0 when the key is missing.
     */
    @Expose
    @SerializedName("from")
    private int from;

    public ImageStickyCreateSegment() {
        super(4);
    }

    public ImageStickyCreateSegment(JSONObject json, NoteSummary basic) {
        super(4);
        AccountUtils.requireNotNullArg(basic, "basic");
        onRestoreFromJson(json, basic);
    }

    public ImageStickyCreateSegment(ImageSticky sticky, boolean collectGarbage) {
        super(sticky, collectGarbage, 4);
        AccountUtils.requireNotNullArg(sticky, "sticky");
        this.from = sticky.fromId;
        this.filePath = sticky.getImagePath();
        getTransformation().copyFrom(sticky.transform);
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(String str) {
        this.filePath = str;
    }

    public final int getFrom() {
        return this.from;
    }

    public final void setFrom(int i) {
        this.from = i;
    }

    @Override
    public <S extends BaseStickyLayer> ImageSticky onCreateSticky(S layer) {
        AccountUtils.requireNotNullArg(layer, "layer");
        String str = this.filePath;
        if (str != null) {
            ResendCallback source = null;
            NoteStickyLayer noteStickyLayer = (NoteStickyLayer) layer;
            // Linear search over the enum constants for the first one whose code equals from. For
            // example, a from of 0 picks whichever constant has code 0, and a code that no
            // constant has leaves source null.
            ResendCallback[] values = ResendCallback.values();
            int i = 0;
            while (true) {
                if (i >= values.length) {
                    break;
                }
                ResendCallback imageSource = values[i];
                if (imageSource.code == this.from) {
                    source = imageSource;
                    break;
                }
                i++;
            }
            ResendCallback source2 = source;
            // Unmatched codes fall back to Album, so once a path exists a sticky is always built.
            if (source2 == null) {
                source2 = ResendCallback.Album;
            }
            Transformation transformation = getTransformation();
            return new ImageSticky(noteStickyLayer, str, source2, transformation);
        }
        return null;
    }

    @Override
    public void onRestoreFromJson(JSONObject json, NoteSummary basic) {
        AccountUtils.requireNotNullArg(basic, "basic");
        super.onRestoreFromJson(json, basic);
        if (json != null) {
            // A missing key reads as an empty string, which the next step treats as no path at
            // all.
            String optString = json.optString(BITMAP_FILE_PATH);
            AccountUtils.requireNotNull(optString);
            String str2 = null;
            if (optString.length() <= 0) {
                optString = null;
            }
            // A named path is used only while the file is still on disk. A stale path leads to the
            // Base64 fallback below.
            if (optString != null && new File(optString).exists()) {
                str2 = optString;
            }
            if (str2 == null) {
                // No usable file path, so fall back to the embedded Base64 bitmap
                String optString2 = json.optString(BITMAP);
                AccountUtils.requireNotNullValue(optString2, "optString(...)");
                Object result;
                try {
                    // Flag 0 is Base64.DEFAULT. Malformed Base64 throws and is caught, and bytes
                    // that BitmapFactory cannot decode give a null bitmap; both cases end with no
                    // path.
                    byte[] byteArray = Base64.decode(optString2, 0);
                    result = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                } catch (Throwable th) {
                    result = kotlin.ResultKt.createFailure(th);
                }
                // Mirrors Kotlin's Result, so a Failure wrapper becomes a null bitmap here.
                Bitmap bitmap = (Bitmap) (result instanceof Result.Failure ? null : result);
                if (bitmap != null) {
                    String str3 = basic.subItemsDirPath;
                    AccountUtils.requireNotNullValue(str3, "subItemsDirPath");
                    // The name is Image_sticky_ followed by the current epoch milliseconds and
                    // .jpg. Restores that happen in different milliseconds therefore write to
                    // different files.
                    StringBuilder sb = new StringBuilder("Image_sticky_");
                    sb.append(System.currentTimeMillis());
                    sb.append(".jpg");
                    File saveBitmap = BitmapUtils.saveBitmap(bitmap, str3, sb.toString(), false);
                    // If saving fails, str2 stays null and so does filePath.
                    if (saveBitmap != null) {
                        str2 = saveBitmap.getAbsolutePath();
                    }
                }
            }
            // Always overwrites the earlier path, with null when neither source gave a file.
            this.filePath = str2;
            ResendCallback source = ResendCallback.Album;
            // A missing "fm" key gives 0, which onCreateSticky maps to a constant or to Album.
            this.from = json.optInt(FROM, 0);
        }
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteStateBase info) throws JSONException {
        AccountUtils.requireNotNullArg(json, "json");
        AccountUtils.requireNotNullArg(info, "info");
        super.onSaveToJson(json, info);
        // The picture stays in its file, which onRestoreFromJson takes while it exists.
        json.put(BITMAP_FILE_PATH, this.filePath).put(FROM, this.from);
    }

    @Override
    public void recycle(String dir) {
        AccountUtils.requireNotNullArg(dir, "dir");
        // Removes the image file from disk. With no path, nothing is touched.
        String str = this.filePath;
        if (str != null) {
            new File(str).delete();
        }
    }
}
