/*
 * Receives the typeface chosen when a font load ends, whether it is the retrieved font or a
 * fallback.
 */
package app.textappearance;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
