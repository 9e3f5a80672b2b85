package app.textappearance;

import android.graphics.Typeface;

import app.accountutil.u_2;

/**
 * After cancelled is set, late font results are dropped, so a stale typeface never reaches the
 * callback.
 */
public final class CancelableFontCallback extends u_2 {
    public boolean cancelled;
    public final Typeface fallbackTypeface;
    public final TypefaceCallback callback;

    public CancelableFontCallback(TypefaceCallback typefaceCallback, Typeface typeface) {
        this.fallbackTypeface = typeface;
        this.callback = typefaceCallback;
    }

    @Override // j4.u_2
    public final void A(Typeface typeface, boolean resolvedImmediately) {
        if (!this.cancelled) {
            this.callback.onTypefaceReady(typeface);
        }
    }

    @Override // j4.u_2
    public final void z(int reason) {
        // On failure, the fallback typeface given at construction is delivered instead, unless
        // cancelled.
        if (!this.cancelled) {
            this.callback.onTypefaceReady(this.fallbackTypeface);
        }
    }
}
