package app.note.bottommenu;

import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The consent dialog's cancel of a capture source: the dialog closes and no source opens. */
public final class CaptchaLoadCallback implements Function0<Unit> {
    public final ViewGroup parent;
    public final int index;

    public CaptchaLoadCallback(ViewGroup parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
