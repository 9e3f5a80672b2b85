package app.permission.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * The consent dialogs' buttons: 0 is the positive button, 1 the negative one. The dialog's listener
 * hears it first, then the dialog closes.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object dialog;
    public final int which;

    public ButtonClickListener(Object dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public final void onClick(View view) {
        NoticeDialog.click(dialog, which == 0);
    }
}
