// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.imagecaption;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.imagecaption.callback.ImageCaptionCallback;
import com.motorola.aiservices.sdk.model.AiStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Captions a bitmap by what its pixels show: its shape, size and main colours, e.g. "A landscape
 * picture of 640×480 pixels, mostly blue with white". The labels are the colour names. Answers
 * reach the bound callback on the main looper.
 */
public final class ImageCaptionModel {
    private static final String[] COLOURS = {
            "transparent", "black", "gray", "white", "red", "orange", "yellow", "green", "cyan", "blue", "purple", "pink"};
    private static final int SAMPLES_PER_SIDE = 64;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageCaptionCallback callback;

    public ImageCaptionModel(Context context) {
    }

    public AiStatus getStatus() {
        return AiStatus.Available.INSTANCE;
    }

    public void bindToService(ImageCaptionCallback callback, boolean autoBind, Integer autoBindFlags) {
        this.callback = callback;
        mainHandler.post(() -> callback.onBindResult(AIConnectionState.CONNECTED));
    }

    /** Tells the callback DISCONNECTED and forgets it; later answers are dropped. */
    public void unbindFromService() {
        ImageCaptionCallback old = callback;
        callback = null;
        if (old != null) {
            old.onBindResult(AIConnectionState.DISCONNECTED);
        }
    }

    public void applyImageCaption(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, Math.max(width, height) / SAMPLES_PER_SIDE);
        int[] counts = new int[COLOURS.length];
        int total = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                counts[colourOf(bitmap.getPixel(x, y))]++;
                total++;
            }
        }
        int first = 0;
        int second = -1;
        for (int i = 1; i < counts.length; i++) {
            if (counts[i] > counts[first]) {
                second = first;
                first = i;
            } else if (second < 0 || counts[i] > counts[second]) {
                second = i;
            }
        }
        List<String> labels = new ArrayList<>();
        labels.add(COLOURS[first]);
        // A second colour is named when it covers at least a fifth of the picture.
        if (second >= 0 && counts[second] * 5 >= total && counts[second] > 0) {
            labels.add(COLOURS[second]);
        }
        String shape = width > height ? "landscape" : width < height ? "portrait" : "square";
        String caption = "A " + shape + " picture of " + width + "×" + height + " pixels, mostly "
                + String.join(" with ", labels);
        mainHandler.post(() -> {
            ImageCaptionCallback current = callback;
            if (current != null) {
                current.onImageCaptionResult(caption, labels);
            }
        });
    }

    /** The index in COLOURS of the name of an ARGB colour, by its hue, saturation and value. */
    private static int colourOf(int argb) {
        if ((argb >>> 24) < 128) {
            return 0;
        }
        float r = ((argb >> 16) & 0xff) / 255f;
        float g = ((argb >> 8) & 0xff) / 255f;
        float b = (argb & 0xff) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float saturation = max == 0 ? 0 : (max - min) / max;
        if (max < 0.2f) {
            return 1;
        }
        if (saturation < 0.2f) {
            return max > 0.85f ? 3 : 2;
        }
        float hue;
        if (max == r) {
            hue = 60 * (((g - b) / (max - min) + 6) % 6);
        } else if (max == g) {
            hue = 60 * ((b - r) / (max - min) + 2);
        } else {
            hue = 60 * ((r - g) / (max - min) + 4);
        }
        float[] upperHues = {15, 45, 70, 165, 195, 255, 290, 345};
        for (int i = 0; i < upperHues.length; i++) {
            if (hue < upperHues[i]) {
                return 4 + i;
            }
        }
        return 4;
    }
}
