/*
 * Adapts a Material font callback to a single-method TypefaceCallback that can be cancelled. Once
 * cancelled is true, neither outcome is forwarded. A retrieved font is passed through unchanged,
 * and a failed load hands over the fallback typeface given at construction.
 */
package app.textappearance;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class CancelableFontCallback extends TextAppearanceFontCallback {
    public boolean cancelled;
    public final Typeface fallbackTypeface;
    public final TypefaceCallback callback;

    public CancelableFontCallback(TypefaceCallback typefaceCallback, Typeface typeface) {
        this.fallbackTypeface = typeface;
        this.callback = typefaceCallback;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean resolvedImmediately) {
        if (!this.cancelled) {
            this.callback.onTypefaceReady(typeface);
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // On failure the stored fallback is sent, so the receiver always gets a typeface, never a
        // failure code.
        if (!this.cancelled) {
            this.callback.onTypefaceReady(this.fallbackTypeface);
        }
    }
}
