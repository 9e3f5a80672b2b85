/*
 * Reads a text appearance style and applies it to a TextPaint: size, color, shadow, letter spacing
 * and typeface. font and fontResolved are shared with the callback classes. A cached or
 * synchronously loaded font resource is preferred, a family name or generic family fills in
 * otherwise, and an asynchronous fetch may replace the font later. Once fontResolved is true,
 * loadTypeface and fetchFontAsync reuse font instead of loading again.
 */
package app.textappearance;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TextAppearance {
    public Typeface font;
    /**
     * Becomes true when a font load succeeds, fails or is skipped; the callback classes also set
     * it.
     */
    public boolean fontResolved = false;
    public float textSize;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList textColor;
    public final String fontFamilyName;
    /**
     * Generic family code, 1 when absent; updateTypeface maps 1 to sans serif, 2 to serif, 3 to
     * monospace, and any other value to the default face.
     */
    public final int fontFamily;
    /**
     * 0 means the style names no font resource, which makes fetchFontAsync treat the font as
     * resolved.
     */
    public final int fontId;
    public final int textStyle;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    public TextAppearance(Context context, int styleResId) {
        // Indices below are positions in the com.google.android.material.R.styleable.TextAppearance attribute array and must stay in step with
        // it.
        TypedArray attributes = context.obtainStyledAttributes(styleResId, com.google.android.material.R.styleable.TextAppearance);
        this.textSize = attributes.getDimension(0, 0.0f);
        this.textColor = MaterialResources.getColorStateList(context, attributes, 3);
        MaterialResources.getColorStateList(context, attributes, 4);
        MaterialResources.getColorStateList(context, attributes, 5);
        this.textStyle = attributes.getInt(2, 0);
        this.fontFamily = attributes.getInt(1, 1);
        // Index 12 wins over 10 when set, and that one index supplies both the resource id and the
        // name, so either may come back 0 or null.
        int fontIndex = attributes.hasValue(12) ? 12 : 10;
        this.fontId = attributes.getResourceId(fontIndex, 0);
        this.fontFamilyName = attributes.getString(fontIndex);
        attributes.getBoolean(14, false);
        this.shadowColor = MaterialResources.getColorStateList(context, attributes, 6);
        this.shadowDx = attributes.getFloat(7, 0.0f);
        this.shadowDy = attributes.getFloat(8, 0.0f);
        this.shadowRadius = attributes.getFloat(9, 0.0f);
        attributes.recycle();
        TypedArray spacingAttributes = context.obtainStyledAttributes(styleResId, com.google.android.material.R.styleable.MaterialTextAppearance);
        // hasValue decides whether applyTypeface touches letter spacing at all, so a style without
        // it keeps the paint's current spacing rather than resetting it to 0.
        this.hasLetterSpacing = spacingAttributes.hasValue(0);
        this.letterSpacing = spacingAttributes.getFloat(0, 0.0f);
        spacingAttributes.recycle();
    }

    /**
     * Returns true only for a nonzero fontId, an unrestricted context and a font already in
     * ResourcesCompat's cache; it starts no load.
     */
    public final boolean isFontAvailable(Context context) {
        Typeface typeface = null;
        int fontId = this.fontId;
        if (fontId != 0) {
            if (!context.isRestricted()) {
                typeface = ResourcesCompat.getCachedFont(context, fontId);
            }
        }
        return typeface != null;
    }

    /**
     * Fills font only while it is null, first from the family name and then from the generic
     * family code, each restyled with textStyle. Example: no name and fontFamily 7 gives DEFAULT.
     */
    public final void updateTypeface() {
        int style = this.textStyle;
        if (this.font == null && this.fontFamilyName != null) {
            String familyName = this.fontFamilyName;
            this.font = Typeface.create(familyName, style);
        }
        if (this.font == null) {
            int fontFamily = this.fontFamily;
            if (fontFamily != 1) {
                if (fontFamily != 2) {
                    if (fontFamily != 3) {
                        this.font = Typeface.DEFAULT;
                    } else {
                        this.font = Typeface.MONOSPACE;
                    }
                } else {
                    this.font = Typeface.SERIF;
                }
            } else {
                this.font = Typeface.SANS_SERIF;
            }
            this.font = Typeface.create(this.font, style);
        }
    }

    /**
     * A cached font is applied at once and no callback runs. Otherwise a fallback face is applied
     * now and fetchFontAsync runs with a PaintFontCallback, which may update the paint again and
     * notify fontCallback.
     */
    public final void applyFontAsync(Context context, TextPaint textPaint, TextAppearanceFontCallback fontCallback) {
        if (isFontAvailable(context)) {
            applyTypeface(context, textPaint, loadTypeface(context));
            return;
        }
        updateTypeface();
        applyTypeface(context, textPaint, this.font);
        fetchFontAsync(context, new PaintFontCallback(this, context, textPaint, fontCallback));
    }

    public final void applyToPaint(Context context, TextPaint textPaint, TextAppearanceFontCallback fontCallback) {
        applyFontAsync(context, textPaint, fontCallback);
        ColorStateList colorStateList = this.textColor;
        // With no text color the paint becomes opaque black; otherwise the color is picked for the
        // paint's drawableState.
        textPaint.setColor(colorStateList != null ? colorStateList.getColorForState(textPaint.drawableState, colorStateList.getDefaultColor()) : -16777216);
        ColorStateList shadowColorList = this.shadowColor;
        // A missing shadow color gives 0, fully transparent, so no shadow shows.
        int shadowColorValue = shadowColorList != null ? shadowColorList.getColorForState(textPaint.drawableState, shadowColorList.getDefaultColor()) : 0;
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColorValue);
    }

    public final void applyTypeface(Context context, TextPaint textPaint, Typeface typeface) {
        // A non-null result from Y replaces the given typeface; a null result keeps the original.
        Typeface adjusted = com.bumptech.glide.d_2.Y(context.getResources().getConfiguration(), typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }
        textPaint.setTypeface(typeface);
        int style = typeface.getStyle();
        int requestedStyle = this.textStyle;
        // Style bits the typeface itself cannot render are faked on the paint.
        int missingStyle = requestedStyle & (~style);
        // Example: textStyle 3 applied to a typeface of style 1 gives missingStyle 2, so there is
        // no fake bold but a -0.25 skew to slant the text.
        textPaint.setFakeBoldText((missingStyle & 1) != 0);
        textPaint.setTextSkewX((missingStyle & 2) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    /**
     * Settles font synchronously first, then either reports it at once with resolvedImmediately
     * true or starts loading the resource through a TextAppearanceFontCallback.
     */
    public final void fetchFontAsync(Context context, TextAppearanceFontCallback fontCallback) {
        // loadTypeface always ends with fontResolved true, so a cached font skips the asynchronous
        // branch below.
        if (isFontAvailable(context)) {
            loadTypeface(context);
        } else {
            updateTypeface();
        }
        if (this.fontId == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            fontCallback.onFontRetrieved(this.font, true);
            return;
        }
        try {
            ResourcesCompat.FontCallback textAppearanceFontCallback = new app.textappearance.TextAppearanceFontCallback(this, fontCallback);
            int fontId = this.fontId;
            if (context.isRestricted()) {
                // A restricted context reports failure code -4 synchronously, and that callback
                // also marks the font resolved.
                textAppearanceFontCallback.onFontRetrievalFailed(-4);
            } else {
                ResourcesCompat.getFont(context, fontId, textAppearanceFontCallback, null);
            }
        } catch (Resources.NotFoundException e) {
            // Exceptions from starting the load mark the font resolved, so later calls report the
            // current font instead of retrying.
            this.fontResolved = true;
            fontCallback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            this.fontResolved = true;
            fontCallback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * Loads the font resource synchronously and restyles it with textStyle. A null result or a
     * failure falls back to updateTypeface. fontResolved is set at the end, so later calls return
     * font directly.
     */
    public final Typeface loadTypeface(Context context) {
        if (this.fontResolved) {
            return this.font;
        }
        if (!context.isRestricted()) {
            try {
                Typeface typeface = ResourcesCompat.getFont(context, this.fontId);
                // font is assigned even when getFont returns null, so updateTypeface below can
                // fill it.
                this.font = typeface;
                if (typeface != null) {
                    this.font = Typeface.create(typeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, e);
            }
        }
        updateTypeface();
        this.fontResolved = true;
        return this.font;
    }
}
