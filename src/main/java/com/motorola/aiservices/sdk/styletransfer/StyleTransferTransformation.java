/*
 * Checks that a style-transfer blend strength lies in the closed range 0 to 1, then hands both
 * bitmaps to an EffectTransformation for the per-pixel mix.
 */
package com.motorola.aiservices.sdk.styletransfer;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.styletransfer.transformation.EffectTransformation;

public final class StyleTransferTransformation {
    private final EffectTransformation effectTransformation = new EffectTransformation();

    public final Bitmap getStyleWithEffect(Bitmap original, Bitmap stylized, float effect) {
        if (effect < 0.0f || effect > 1.0f) {
            throw new UnsupportedOperationException("Effect must be between 0.0f and 1.0f");
        }
        return this.effectTransformation.getStyleWithEffect(original, stylized, effect);
    }
}
