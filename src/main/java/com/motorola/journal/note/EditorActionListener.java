/*
 * Closes the header controller's search when the keyboard's done action fires, and reports that
 * action as handled. Any other editor action returns false, so the default handling goes on.
 */
package com.motorola.journal.note;

import android.view.KeyEvent;
import android.widget.TextView;

import app.di.util.AccountUtils;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final NoteHeaderController owner;

    public EditorActionListener(NoteHeaderController noteHeaderController) {
        this.owner = noteHeaderController;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        NoteHeaderController noteHeaderController = this.owner;
        AccountUtils.checkNotNullParameter(noteHeaderController, "this$0");
        AccountUtils.checkNotNullParameter(textView, "<anonymous parameter 0>");
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId != 6) {
            return false;
        }
        noteHeaderController.setSearchVisible(false);
        // Returning true consumes the action, so the text view skips its own handling of done.
        return true;
    }
}
