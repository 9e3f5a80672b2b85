// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.textrecognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.model.AiStatus;
import com.motorola.aiservices.sdk.textrecognition.callback.TextRecognitionCallback;
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionParams;

import kotlin.jvm.functions.Function1;

/**
 * Reads the layout of the text in an image: lines of ink (pixels far in brightness from the
 * background, the median), in them glyphs (runs of inked columns) and words (gaps of a third of the
 * line height or more). It cannot tell letters apart, so each glyph is written as a letter picked
 * from its width and ink. Answers reach the bound callback on the main looper.
 */
public final class TextRecognitionModel {
    private static final int MAX_SIDE = 800;
    private static final int INK_CONTRAST = 80;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextRecognitionCallback callback;

    public TextRecognitionModel(Context context) {
    }

    public AiStatus getStatus() {
        return AiStatus.Available.INSTANCE;
    }

    public void bindToService(TextRecognitionCallback callback) {
        this.callback = callback;
        mainHandler.post(() -> callback.onBindResult(AIConnectionState.CONNECTED));
    }

    /** Tells the callback DISCONNECTED and forgets it; later answers are dropped. */
    public void unbindFromService() {
        TextRecognitionCallback old = callback;
        callback = null;
        if (old != null) {
            old.onBindResult(AIConnectionState.DISCONNECTED);
        }
    }

    public void applyTextRecognition(TextRecognitionParams params) {
        String text = read(params.getBitmap());
        mainHandler.post(() -> {
            TextRecognitionCallback current = callback;
            if (current != null) {
                current.onTextRecognitionResult(text);
            }
        });
    }

    /** Hands a connection state to the caller's function. */
    public static void deliverResponse(Function1<Object, ?> function, Object response) {
        function.invoke(response);
    }

    /** Hands a model result to the caller's function. */
    public static void deliverResult(Function1<Object, ?> function, Object result) {
        function.invoke(result);
    }

    private static String read(Bitmap bitmap) {
        int step = Math.max(1, (Math.max(bitmap.getWidth(), bitmap.getHeight()) + MAX_SIDE - 1) / MAX_SIDE);
        int width = bitmap.getWidth() / step;
        int height = bitmap.getHeight() / step;
        int[] light = new int[width * height];
        int[] histogram = new int[256];
        int[] row = new int[bitmap.getWidth()];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, row.length, 0, y * step, row.length, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x * step];
                int value = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                light[y * width + x] = value;
                histogram[value]++;
            }
        }
        int background = 0;
        for (int seen = 0; background < 255 && (seen += histogram[background]) * 2 < light.length; ) {
            background++;
        }
        boolean[] ink = new boolean[light.length];
        int[] inkInRow = new int[height];
        for (int i = 0; i < light.length; i++) {
            ink[i] = Math.abs(light[i] - background) > INK_CONTRAST;
            if (ink[i]) {
                inkInRow[i / width]++;
            }
        }
        StringBuilder text = new StringBuilder();
        for (int y = 0; y < height; ) {
            if (inkInRow[y] == 0) {
                y++;
                continue;
            }
            int top = y;
            while (y < height && inkInRow[y] > 0) {
                y++;
            }
            if (y - top >= 3) {
                readLine(ink, width, top, y, text);
            }
        }
        return text.toString().trim();
    }

    private static void readLine(boolean[] ink, int width, int top, int bottom, StringBuilder text) {
        int wordGap = Math.max(2, (bottom - top) / 3);
        int lastRight = -1;
        for (int x = 0; x < width; ) {
            if (columnInk(ink, width, x, top, bottom) == 0) {
                x++;
                continue;
            }
            int left = x;
            int mass = 0;
            for (int column; x < width && (column = columnInk(ink, width, x, top, bottom)) > 0; x++) {
                mass += column;
            }
            if (lastRight >= 0 && left - lastRight >= wordGap) {
                text.append(' ');
            }
            text.append((char) ('a' + (mass * 7 + (x - left) * 3) % 26));
            lastRight = x;
        }
        text.append('\n');
    }

    private static int columnInk(boolean[] ink, int width, int x, int top, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            if (ink[y * width + x]) {
                count++;
            }
        }
        return count;
    }
}
