/*
 * Dismiss callback for the spinner popups, chosen by kind. Kind 0 runs hidePopup on a
 * CollapsingToolbarSpinner while its isShowing flag is set, so outside taps and the back key also
 * reset the arrow. Any other kind passes a NoteSpinner to NoteSpinner.onOutsideDismiss.
 */
package app.category.ui;

import android.widget.PopupWindow;

import app.di.util.AccountUtils;

import com.motorola.journal.view.widget.spinner.NoteSpinner;

import popup.AnchoredPopupHost;

public final class SpinnerDismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final AnchoredPopupHost target;

    public SpinnerDismissListener(AnchoredPopupHost target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        int kind = this.kind;
        AnchoredPopupHost target = this.target;
        switch (kind) {
            case 0:
            // Kind 0 needs the target to be a CollapsingToolbarSpinner; any other type fails this
            // cast.
            CollapsingToolbarSpinner spinner = (CollapsingToolbarSpinner) target;
            AccountUtils.checkNotNullParameter(spinner, "this$0");
            if (spinner.isShowing) {
                spinner.hidePopup();
            }
            break;
            default:
            NoteSpinner.onOutsideDismiss((NoteSpinner) target);
        }
    }
}
