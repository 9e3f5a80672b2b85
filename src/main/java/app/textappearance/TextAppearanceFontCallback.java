package app.textappearance;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;


/**
 * Bridges ResourcesCompat font loading back into a TextAppearance. On success it stores the loaded
 * font restyled with the appearance's text style. In both outcomes it marks the font resolved
 * before telling the Material callback.
 */
public final class TextAppearanceFontCallback extends ResourcesCompat.FontCallback {
    public final TextAppearance appearance;
    public final com.google.android.material.resources.TextAppearanceFontCallback callback;

    public TextAppearanceFontCallback(TextAppearance textAppearance, com.google.android.material.resources.TextAppearanceFontCallback fontCallback) {
        this.appearance = textAppearance;
        this.callback = fontCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        // Marking the font resolved on failure makes later loadTypeface and fetchFontAsync calls
        // use the current font instead of loading again.
        this.appearance.fontResolved = true;
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearance textAppearance = this.appearance;
        textAppearance.font = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontResolved = true;
        // false tells the receiver this font arrived through the resource loader, not the
        // immediate path in fetchFontAsync.
        this.callback.onFontRetrieved(textAppearance.font, false);
    }
}
