package ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

/** A click that runs the given action (kind 9: the OK button of the Lenovo ID dialog). */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0<?> action;

    public IndexedClickListener(int kind, Function0<?> action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        action.invoke();
    }
}
