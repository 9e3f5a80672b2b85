package app.note.bottommenu;

import android.view.View;

import app.ui2.ViewLookup;
import p0.p0_2;

public final class ScanOptionHolder extends p0_2 {
    public final s6.h_2 iconHolder;
    public final s6.h_2 labelHolder;

    public ScanOptionHolder(View view) {
        super(view);
        this.iconHolder = new s6.h_2(new ViewLookup(view, 9));
        this.labelHolder = new s6.h_2(new ViewLookup(view, 10));
    }
}
