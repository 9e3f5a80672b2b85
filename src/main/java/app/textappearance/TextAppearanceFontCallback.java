package app.textappearance;

import android.graphics.Typeface;

import app.accountutil.u_2;

public final class TextAppearanceFontCallback extends G.b_2 {
    public final TextAppearance appearance;
    public final u_2 callback;

    public TextAppearanceFontCallback(TextAppearance textAppearance, u_2 fontCallback) {
        this.appearance = textAppearance;
        this.callback = fontCallback;
    }

    @Override // G.b_2
    public final void f(int reason) {
        // fontResolved is set before forwarding, so loadTypeface returns the cached font rather
        // than loading again.
        this.appearance.fontResolved = true;
        this.callback.z(reason);
    }

    @Override // G.b_2
    public final void g(Typeface typeface) {
        TextAppearance textAppearance = this.appearance;
        // The fetched typeface is re-created with the requested textStyle before being cached and
        // forwarded.
        textAppearance.font = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontResolved = true;
        this.callback.A(textAppearance.font, false);
    }
}
