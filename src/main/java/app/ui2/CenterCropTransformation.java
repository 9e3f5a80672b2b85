/*
 * Glide BitmapTransformation that draws the source into a pooled bitmap of the requested size
 * through a scale-and-translate matrix. All instances compare equal, share one hash code and put
 * the same fixed bytes into the disk cache key. As a result, Glide treats every use as one
 * transformation and can reuse results cached by any instance.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.di.util.AccountUtils;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class CenterCropTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES;

    static {
        Charset charset = Key.CHARSET;
        AccountUtils.checkNotNullExpressionValue(charset, "CHARSET");
        // These bytes identify the transformation in disk cache keys; changing the string stops
        // earlier cached results from matching.
        byte[] bytes = "com.motorola.journal.manager.util.CenterCrop".getBytes(charset);
        AccountUtils.checkNotNullExpressionValue(bytes, "getBytes(...)");
        ID_BYTES = bytes;
    }

    @Override // CacheKey
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        AccountUtils.checkNotNullParameter(messageDigest, "messageDigest");
        messageDigest.update(ID_BYTES);
    }

    // Scales to fill the target size and crops the overflow, aligned to the top.
    @Override // BitmapTransformation
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        AccountUtils.checkNotNullParameter(pool, "pool");
        AccountUtils.checkNotNullParameter(bitmap, "toTransform");
        // When the source is already the exact target size, it is returned untouched and no pooled
        // bitmap is taken.
        if (bitmap.getWidth() == outWidth && bitmap.getHeight() == outHeight) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        float dx = 0.0f;
        float scale = 0.0f;
        // Compares aspect ratios by cross-multiplying, so no division is needed. A 400x200 source
        // into 100x100 counts as wider: scale = 100/200 = 0.5 and dx = (100 - 200) * 0.5 = -50,
        // which centers it horizontally. A 200x400 source takes scale 0.5 from the width, and with
        // dx 0 the part below the target height is cut off.
        if (bitmap.getWidth() * outHeight > bitmap.getHeight() * outWidth) {
            float height = (float) outHeight / bitmap.getHeight();
            dx = (outWidth - (bitmap.getWidth() * height)) * 0.5f;
            scale = height;
        } else {
            scale = (float) outWidth / bitmap.getWidth();
        }
        matrix.setScale(scale, scale);
        // dx becomes whole pixels by adding 0.5 and truncating toward zero, so -50 becomes -49;
        // the vertical offset is always 0.
        matrix.postTranslate((int) (dx + 0.5f), 0.0f);
        Paint paint = new Paint(TransformationUtils.PAINT_FLAGS);
        // A source with no config falls back to ARGB_8888 for the output bitmap.
        Bitmap result = pool.get(outWidth, outHeight, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        AccountUtils.checkNotNullExpressionValue(result, "get(...)");
        // Carries the alpha flag over so an opaque source stays opaque.
        result.setHasAlpha(bitmap.hasAlpha());
        // Drawing runs under Glide's shared bitmap drawable lock, which finally releases even if
        // drawing throws.
        TransformationUtils.getBitmapDrawableLock().lock();
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, matrix, paint);
            // Detaches the canvas from the result before the bitmap is returned.
            canvas.setBitmap(null);
            return result;
        } finally {
            TransformationUtils.getBitmapDrawableLock().unlock();
        }
    }

    @Override // CacheKey
    public final boolean equals(Object obj) {
        return obj instanceof CenterCropTransformation;
    }

    @Override // CacheKey
    public final int hashCode() {
        return 1242773895;
    }
}
