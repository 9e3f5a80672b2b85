/*
 * Builds an image sticky whose type code is always 2 and whose source id comes from the resend
 * callback. One constructor copies a given transformation. The other starts from a point at (x, y)
 * and reads the image's natural size without decoding pixels: from the SVG document for .svg
 * paths, otherwise from the bitmap bounds corrected for EXIF rotation. It then grows the rectangle
 * around that point to a size fitted within 1024 by 1024. The two segment methods differ only in
 * the flag passed to ImageStickyCreateSegment.
 */
package app.sticky.drawable;

import app.note.bottommenu.ResendCallback;

import app.di.sync2.BaseStickyLayer;
import app.di.sync2.NoteStickyLayer;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.motorola.journal.note.sticky.StickyCreateSegment;
import com.motorola.journal.note.sticky.Transformation;
import com.motorola.journal.note.sticky.img.DrawableSticky;
import com.motorola.journal.note.sticky.img.ImageStickyCreateSegment;

import app.ai.BitmapUtils;

import app.journal.util.JournalLog;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;
import kotlin.Result;
import kotlin.text.StringsKt;

public final class ImageSticky extends DrawableSticky {
    public final int fromId;
    public final int typeCode;

    public ImageSticky(BaseStickyLayer layer, String link, ResendCallback resendCallback, Transformation transformation) {
        super(layer, link);
        this.typeCode = 2;
        this.fromId = resendCallback.id;
        this.transform.copyFrom(transformation);
    }

    public ImageSticky(NoteStickyLayer layer, String link, ResendCallback resendCallback, float x, float y) throws SVGParseException {
        super(layer, link);

        this.typeCode = 2;
        this.fromId = resendCallback.id;
        
        // 初始矩形为点
        this.transform.rect.set(x, y, x, y);

        // 获取实际大小并扩展矩形
        String path = com.bumptech.glide.e_2.d(layer, link);
        Context context = layer.owner4.getRequireContext();
        
        PointF size = new PointF();
        
        // Only non-empty paths ending in .svg, matched case-insensitively, take the SVG branch;
        // every other path, including an empty one, is read as a bitmap file.
        if (path.length() > 0 && StringsKt.endsWith(path, ".svg", true)) {
            Object stream;
            try {
                if (!StringsKt.isBlank(path) && StringsKt.startsWith(path, "file:///android_asset/", true)) {
                    AssetManager assets = context.getAssets();
                    Pattern compile = Pattern.compile("file:///android_asset/");
                    String replaceFirst = compile.matcher(path).replaceFirst("");
                    stream = assets.open(replaceFirst);
                } else {
                    Object openInputStream;
                    try {
                        openInputStream = context.getContentResolver().openInputStream(Uri.parse(path));
                    } catch (Throwable e) {
                        openInputStream = kotlin.ResultKt.createFailure(e);
                    }
                    // If the content resolver threw, the path is retried as a plain file; a
                    // failure there is caught by the outer handler.
                    if ((openInputStream instanceof Result.Failure ? ((Result.Failure) openInputStream).exception : null) != null) {
                        File file = new File(path);
                        openInputStream = new FileInputStream(file);
                    }
                    stream = openInputStream;
                }
            } catch (Throwable e) {
                stream = kotlin.ResultKt.createFailure(e);
            }
            Throwable exceptionOrNull = (stream instanceof Result.Failure ? ((Result.Failure) stream).exception : null);
            if (exceptionOrNull != null) {
                boolean logEnabled = JournalLog.debuggable;
                Log.e("", "openInputStreamFromPath error", exceptionOrNull);
            }
            // On any open failure the stream becomes null, the SVG read is skipped, and the size
            // stays 0 by 0.
            if (stream instanceof Result.Failure) {
                stream = null;
            }
            InputStream input = (InputStream) stream;
            if (input != null) {
                Throwable error = null;
                try {
                    SVG svgDocument = SVG.getFromInputStream(input);
                    RectF bounds = svgDocument.getDocumentViewBox();
                    float width = svgDocument.getDocumentWidth();
                    float height = svgDocument.getDocumentHeight();
                    PointF pointF = null;
                    // A non-empty view box takes precedence over the document width and height; if
                    // neither is usable, the size is 0 by 0.
                    if (bounds != null && !bounds.isEmpty()) {
                        pointF = new PointF(bounds.width(), bounds.height());
                    } else if (width > 0.0f && height > 0.0f) {
                        pointF = new PointF(width, height);
                    }
                    if (pointF == null) {
                        pointF = new PointF(0.0f, 0.0f);
                    }
                    size.set(pointF.x, pointF.y);
                } catch (Throwable e) {
                    error = e;
                    throw e;
                } finally {
                    com.bumptech.glide.d_2.r(input, error);
                }
            }
        } else {
            File coverFile = new File(path);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the bounds are decoded, so outWidth and outHeight are filled without allocating
            // pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(coverFile.getAbsolutePath(), opts);
            Point size2 = new Point(opts.outWidth, opts.outHeight);
            Integer rotation;
            
            try {
                androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(coverFile);
                int dft = exif.getAttributeInt("Orientation", 1);
                if (dft == 3) {
                    rotation = 180;
                } else if (dft == 6) {
                    rotation = 90;
                } else if (dft == 8) {
                    rotation = 270;
                } else {
                    rotation = null;
                }
                // Only quarter turns pass this filter: 90 and 270 are kept, while 180 becomes null
                // because it leaves width and height unchanged.
                rotation = (rotation != null && rotation % 180 != 0) ? rotation : null;
            } catch (IOException ignored) {
                rotation = null;
            }

            // For a quarter turn the sides swap, e.g. a 4000 by 3000 image with orientation 6
            // becomes 3000 by 4000.
            if (rotation != null) {
                int temp = size2.x;
                size2.x = size2.y;
                size2.y = temp;
            }
            size.set(size2.x, size2.y);
        }

        int[] fitted = new int[2];
        BitmapUtils.fitSize(size.x / size.y, 1024, 1024, fitted);
        // Negative insets widen the rectangle by half the fitted size on each side, e.g. a fitted
        // 1024 by 768 at (100, 200) gives left -412, top -184, right 612, bottom 584.
        this.transform.rect.inset(-fitted[0] / 2.0f, -fitted[1] / 2.0f);
    }

    @Override
    public StickyCreateSegment getSegment() {
        return new ImageStickyCreateSegment(this, true);
    }

    @Override
    public int getType() {
        return this.typeCode;
    }

    @Override
    public StickyCreateSegment toCreateSegment() {
        return new ImageStickyCreateSegment(this, false);
    }
}
