/*
 * Wraps a single AlertDialog that is built once in the constructor; show may be called again to
 * reopen the same dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.AlertDialog;
import android.content.Context;

/** A message with an OK button, for errors of the sign-in screens. */
public class ErrorDialog {
    private final AlertDialog dialog;

    public ErrorDialog(Context context, String message) {
        // A null listener is enough, because a click on an AlertDialog button dismisses the dialog
        // by itself.
        this.dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }

    public ErrorDialog(Context context, int messageId) {
        this(context, context.getString(messageId));
    }

    public static ErrorDialog create(Context context, String message) {
        return new ErrorDialog(context, message);
    }

    public static ErrorDialog create(Context context, int messageId) {
        return new ErrorDialog(context, messageId);
    }

    public void show() {
        dialog.show();
    }
}
