/*
 * Holds one doodle layer of a note: its drawn segments, paths of saved bitmap and doodle files,
 * the layer size and two rectangles. Fields marked @Expose are written by Gson under the given
 * JSON names. The transient bitmaps and the share rectangle stay in memory only. isEmpty reports
 * whether the layer holds any segment or non-empty file.
 */
package com.motorola.journal.note.doodle;

import com.google.gson.annotations.Expose;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.google.gson.annotations.SerializedName;
import com.motorola.journal.note.EmptyCheck;
import com.motorola.journal.note.doodle.stroke.DoodleSegment;

import app.di.util.AccountUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import helper.ActivityResultHelper;

public final class DoodleData implements EmptyCheck {
    /**
     * isEmpty treats null as no bitmap file.
     */
    @Expose
    @SerializedName("doodle_bitmap")
    private String bitmapFile;
    @Expose
    @SerializedName("doodle_bitmap_rect")
    private RectF bitmapRect;
    /**
     * Starts as an empty rectangle, so a newly built object never returns null from getDrawnRect
     * or bounds().
     */
    @Expose
    @SerializedName("doodle_drawn_rect")
    private RectF drawnRect = new RectF();
    @Expose
    @SerializedName("doodle_path")
    private String doodlePath;
    @Expose
    @SerializedName("iink_path")
    private String iinkPath;
    @Expose
    @SerializedName("height")
    private int layerHeight;
    @Expose
    @SerializedName("width")
    private int layerWidth;
    /**
     * Final and returned directly by getSegments and segments(), so callers change this list in
     * place.
     */
    @Expose
    @SerializedName("segments")
    private final List<DoodleSegment> segments = new LinkedList();
    /**
     * transient, so Gson neither writes nor reads it.
     */
    public transient Bitmap bitmap;

    public final String getBitmapFile() {
        return this.bitmapFile;
    }

    public final RectF getBitmapRect() {
        return this.bitmapRect;
    }

    public final RectF getDrawnRect() {
        return this.drawnRect;
    }

    public final int getLayerHeight() {
        return this.layerHeight;
    }

    public final int getLayerWidth() {
        return this.layerWidth;
    }

    public final List<DoodleSegment> getSegments() {
        return this.segments;
    }

    public final void setBitmapFile(String bitmapFile) {
        this.bitmapFile = bitmapFile;
    }

    public final void setBitmapRect(RectF bitmapRect) {
        this.bitmapRect = bitmapRect;
    }

    public final void setLayerHeight(int layerHeight) {
        this.layerHeight = layerHeight;
    }

    /**
     * Returns false at the first sign of content: any segment, or a set bitmap or doodle file that
     * ActivityResultHelper.isEmptyFile does not count as empty. iinkPath plays no part.
     */
    @Override // com.motorola.journal.note.EmptyCheck
    public final boolean isEmpty() {
        if (!this.segments.isEmpty()) {
            return false;
        }
        if (this.bitmapFile != null) {
            String bitmapPath = this.bitmapFile;
            AccountUtils.checkNotNull(bitmapPath);
            if (!ActivityResultHelper.isEmptyFile(new File(bitmapPath))) {
                return false;
            }
        }
        if (this.doodlePath != null) {
            String doodleFilePath = this.doodlePath;
            AccountUtils.checkNotNull(doodleFilePath);
            if (!ActivityResultHelper.isEmptyFile(new File(doodleFilePath))) {
                return false;
            }
        }
        return true;
    }

    public final void setLayerWidth(int layerWidth) {
        this.layerWidth = layerWidth;
    }

    // The names the doodle editor uses.
    public final List<DoodleSegment> segments() {
        return this.segments;
    }

    /**
     * This and setPageHeight pass through to the serialized width and height.
     */
    public final void setPageWidth(int width) {
        setLayerWidth(width);
    }

    public final void setPageHeight(int height) {
        setLayerHeight(height);
    }

    /**
     * Reads drawnRect, while setBounds writes bitmapRect, so a value passed to setBounds is not
     * what this returns.
     */
    public final RectF bounds() {
        return this.drawnRect;
    }

    public final void setBounds(RectF rect) {
        setBitmapRect(rect);
    }

    /**
     * Returns the transient bitmap field, which is not saved with the JSON.
     */
    public final Bitmap getThumbnail() {
        return this.bitmap;
    }

    public final void setThumbnail(Bitmap thumbnail) {
        this.bitmap = thumbnail;
    }

    /** The picture shared with a PDF (the note's content, cropped) and its area; kept only in memory. */
    public transient Bitmap shareBitmap;
    private transient RectF shareRect;

    public final RectF shareRect() {
        return this.shareRect;
    }

    /**
     * Stores a copy, so later changes to the caller's rectangle do not move it; null clears it.
     */
    public final void updateShareRect(RectF rect) {
        this.shareRect = rect == null ? null : new RectF(rect);
    }
}
