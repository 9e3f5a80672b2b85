package app.journal.util;

import android.content.DialogInterface;

import app.boot.AppPrefs;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final E6.a_2 callback;
    public final int kind;

    public DialogClickListener(int i, E6.a_2 function0) {
        this.kind = i;
        this.callback = function0;
    }

    private static final void notifyPositive(E6.a_2 onPositiveButtonClickListener, DialogInterface dialog, int which) {
        onPositiveButtonClickListener.invoke();
    }

    private static final void notifyNegative(E6.a_2 onNegativeButtonClickListener, DialogInterface dialog, int which) {
        onNegativeButtonClickListener.invoke();
    }

    private static final void acceptAdvancedCondition(E6.a_2 onPositiveButtonClickListener, DialogInterface dialog, int which) {
        AppPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true);
        onPositiveButtonClickListener.invoke();
    }

    private static final void dismissAndNotifyNegative(E6.a_2 onNegativeButtonClickListener, DialogInterface dialog, int which) {
        dialog.dismiss();
        onNegativeButtonClickListener.invoke();
    }

    private static final void notifyCallback(E6.a_2 listener, DialogInterface dialog, int which) {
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
