/*
 * Dismisses an AlertDialog when a view is clicked, with the kind number standing in for several
 * separate click handlers. Each case checks that the dialog is non-null and dismisses it. The
 * cases differ only in the parameter name reported if that check fails, and kind 3 also reads
 * ColorDialogHelper's model delegate first.
 */
package app.di.note;

import android.view.View;

import com.motorola.journal.manager.NoteManagerActivity;

import app.di.util.AccountUtils;
import app.ui2.ColorDialogHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import kotlin.Lazy;

public final class DismissDialogClickListener implements View.OnClickListener {
    /**
     * Picks the case in onClick; any value outside 0 to 4 behaves like 4.
     */
    public final int kind;
    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog alertDialog, int kind) {
        this.kind = kind;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AppCompatDialog dialog = this.dialog;
        switch (kind) {
            case 0:
                AccountUtils.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                return;
            case 1:
                AccountUtils.checkNotNullParameter(dialog, "$alertDialog");
                dialog.dismiss();
                return;
            case 2:
                {
                    AccountUtils.checkNotNullParameter(dialog, "$autoSyncDialog");
                    dialog.dismiss();
                    return;
                }
            case 3:
                {
                    // Reading this static field runs ColorDialogHelper's static initialisation if that
                    // has not happened yet.
                    Lazy delegate = ColorDialogHelper.model$delegate;
                    AccountUtils.checkNotNullParameter(dialog, "$dialog");
                    dialog.dismiss();
                    return;
                }
            case 4:
                AccountUtils.checkNotNullParameter(dialog, "$tableDialog");
                dialog.dismiss();
                return;
            // Reached by any kind other than 0 to 4, such as 5 or -1, and it still dismisses the
            // dialog.
            default:
                AccountUtils.checkNotNullParameter(dialog, "$tableDialog");
                dialog.dismiss();
                return;
        }
    }
}
