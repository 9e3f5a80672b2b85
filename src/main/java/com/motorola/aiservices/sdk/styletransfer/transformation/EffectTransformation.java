/*
 * Mixes an original image with its stylized version by a weight from 0 to 1. The result is a new
 * opaque bitmap the size of the stylized one.
 */
package com.motorola.aiservices.sdk.styletransfer.transformation;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class EffectTransformation {
    /**
     * Reads the whole bitmap into a packed-colour array, using the width as the stride, so row y
     * starts at index y times width.
     */
    private final int[] getImagePixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    public final Bitmap getStyleWithEffect(Bitmap original, Bitmap stylized, float effect) {
        // Scaling with filtering off makes the original's pixel count equal the stylized one's,
        // which the shared loop index relies on.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(original, stylized.getWidth(), stylized.getHeight(), false);
        int[] originalPixels = getImagePixels(createScaledBitmap);
        int[] stylizedPixels = getImagePixels(stylized);
        int[] pixels = new int[stylized.getWidth() * stylized.getHeight()];
        int length = originalPixels.length;
        // Blend each channel linearly between the original and the stylized pixel
        for (int i = 0; i < length; i++) {
            int originalColor = originalPixels[i];
            int red = Color.red(originalColor);
            int green = Color.green(originalColor);
            int blue = Color.blue(originalColor);
            int stylizedColor = stylizedPixels[i];
            int stylizedRed = Color.red(stylizedColor);
            int stylizedGreen = Color.green(stylizedColor);
            int stylizedBlue = Color.blue(stylizedColor);
            float inverse = 1.0f - effect;
            // Alpha is never read, and Color.rgb makes each pixel opaque. With effect 0.25,
            // original red 200 and stylized red 40 give 0.25*40 + 0.75*200 = 160 before the e_2.N
            // call.
            pixels[i] = Color.rgb(com.bumptech.glide.e_2.N((stylizedRed * effect) + (inverse * red)), com.bumptech.glide.e_2.N((stylizedGreen * effect) + (inverse * green)), com.bumptech.glide.e_2.N((stylizedBlue * effect) + (inverse * blue)));
        }
        Bitmap createBitmap = Bitmap.createBitmap(stylized.getWidth(), stylized.getHeight(), Bitmap.Config.ARGB_8888);
        createBitmap.setPixels(pixels, 0, createBitmap.getWidth(), 0, 0, createBitmap.getWidth(), createBitmap.getHeight());
        return createBitmap;
    }
}
