/*
 * One click listener class serves two header actions, chosen by clickAction. Value 0 runs a
 * NoteViewLookup for the controller, and any other value closes the controller's search. For 0,
 * the lookup runs only when the clicked view's context is on display id 0.
 */
package com.motorola.journal.note;

import android.content.Context;
import android.view.Display;
import android.view.View;

import app.di.util.AccountUtils;

public final class ModeClickListener implements View.OnClickListener {
    public final int clickAction;
    public final NoteHeaderController owner;

    public ModeClickListener(NoteHeaderController noteHeaderController, int clickAction) {
        this.clickAction = clickAction;
        this.owner = noteHeaderController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.clickAction;
        NoteHeaderController noteHeaderController = this.owner;
        switch (action) {
            case 0:
                AccountUtils.checkNotNullParameter(noteHeaderController, "this$0");
                Context context = view.getContext();
                AccountUtils.checkExpressionValue(context, "getContext(...)");
                // The lookup object is built even when the display check that follows skips
                // running it.
                NoteViewLookup lookup = new NoteViewLookup(noteHeaderController, 0);
                Display display = context.getDisplay();
                // Only act on the default display
                if (display != null && display.getDisplayId() == 0) {
                    lookup.invoke();
                }
                return;
            // Any value other than 0, for example 1, ends up here and hides the search.
            default:
                AccountUtils.checkNotNullParameter(noteHeaderController, "this$0");
                noteHeaderController.setSearchVisible(false);
                return;
        }
    }
}
