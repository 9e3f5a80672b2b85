/*
 * Decodes in two passes: first the bounds only, then the pixels at a power-of-two sample size. The
 * result is encoded as JPEG at quality 80.
 */
package com.motorola.journal.sync

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayOutputStream

/** Shrinks a note image (a file Uri) to a JPEG thumbnail; null when it cannot be decoded. */
object ImageCompressor {
    private const val MAX_SIDE = 512

    @JvmStatic
    fun compress(uri: Uri): ByteArray? {
        val path = uri.path ?: return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // Both sizes stay non-positive when the file is missing or is not a decodable image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        // Doubles the sample while both sides stay at least 512 after the next halving. A
        // 4000x3000 image gets sample 4 (1000x750), because at sample 8 the width of 500 falls
        // below 512.
        while (bounds.outWidth / (sample * 2) >= MAX_SIDE && bounds.outHeight / (sample * 2) >= MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        return ByteArrayOutputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            out.toByteArray()
        }
    }
}
