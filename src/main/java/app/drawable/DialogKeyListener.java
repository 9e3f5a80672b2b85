/*
 * Runs the stored action when the back key is released on a dialog, and reports the event as
 * handled.
 */
package app.drawable;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;

/** The back key on the Lenovo ID dialog acts as its button (kind 1). */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Function0<?> action;

    public DialogKeyListener(int kind, Function0<?> action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Matching only ACTION_UP runs the action once per press rather than on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            action.invoke();
            return true;
        }
        return false;
    }
}
