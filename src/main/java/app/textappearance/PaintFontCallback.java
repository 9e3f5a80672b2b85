package app.textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.accountutil.u_2;

public final class PaintFontCallback extends u_2 {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final u_2 callback;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, u_2 fontCallback) {
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.callback = fontCallback;
    }

    @Override // j4.u_2
    public final void A(Typeface typeface, boolean resolvedImmediately) {
        // The paint gets the new typeface before the outer callback runs, so the callback already
        // sees an updated paint.
        this.appearance.applyTypeface(this.context, this.paint, typeface);
        this.callback.A(typeface, resolvedImmediately);
    }

    @Override // j4.u_2
    public final void z(int reason) {
        // A failure is only passed on; the paint keeps whatever typeface it already had.
        this.callback.z(reason);
    }
}
