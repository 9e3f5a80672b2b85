/*
 * Wraps a caller's font callback so that a retrieved font is first applied to a TextPaint through
 * its TextAppearance and then reported onward. Failures are only forwarded, leaving the paint with
 * the typeface it already had.
 */
package app.textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceFontCallback callback;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, TextAppearanceFontCallback fontCallback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = fontCallback;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean resolvedImmediately) {
        // Applying before forwarding means the caller's onFontRetrieved sees the paint already
        // carrying the new face, size and style fixes.
        this.appearance.applyTypeface(this.context, this.paint, typeface);
        this.callback.onFontRetrieved(typeface, resolvedImmediately);
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.callback.onFontRetrievalFailed(reason);
    }
}
