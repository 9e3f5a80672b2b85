/*
 * One dialog button listener whose action is chosen by an integer kind fixed at construction, and
 * which then runs the stored Kotlin callback. Kinds 0 and 1, and any kind above 3, only invoke the
 * callback. Kind 2 first records in AppPrefs that the advanced condition was accepted, and kind 3
 * dismisses the dialog before invoking it. The which argument is passed along but no branch reads
 * it.
 */
package app.journal.util;

import android.content.DialogInterface;

import app.boot.AppPrefs;
import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Function0 callback;
    public final int kind;

    public DialogClickListener(int i, Function0 function0) {
        this.kind = i;
        this.callback = function0;
    }

    private static final void notifyPositive(Function0 onPositiveButtonClickListener, DialogInterface dialog, int which) {
        onPositiveButtonClickListener.invoke();
    }

    private static final void notifyNegative(Function0 onNegativeButtonClickListener, DialogInterface dialog, int which) {
        onNegativeButtonClickListener.invoke();
    }

    private static final void acceptAdvancedCondition(Function0 onPositiveButtonClickListener, DialogInterface dialog, int which) {
        // The preference is written before the callback runs, so any code the callback starts
        // already sees the acceptance.
        AppPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true);
        onPositiveButtonClickListener.invoke();
    }

    private static final void dismissAndNotifyNegative(Function0 onNegativeButtonClickListener, DialogInterface dialog, int which) {
        // Dismissing first means the callback runs after the dialog has closed.
        dialog.dismiss();
        onNegativeButtonClickListener.invoke();
    }

    private static final void notifyCallback(Function0 listener, DialogInterface dialog, int which) {
        listener.invoke();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                notifyPositive(this.callback, dialog, which);
                break;
            case 1:
                notifyNegative(this.callback, dialog, which);
                break;
            case 2:
                acceptAdvancedCondition(this.callback, dialog, which);
                break;
            case 3:
                dismissAndNotifyNegative(this.callback, dialog, which);
                break;
            default:
                notifyCallback(this.callback, dialog, which);
                break;
        }
    }
}
