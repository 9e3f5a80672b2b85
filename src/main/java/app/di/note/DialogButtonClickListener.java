package app.di.note;

import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final BaseNoteActivity owner;

    public DialogButtonClickListener(BaseNoteActivity baseNoteActivity, int action) {
        this.action = action;
        this.owner = baseNoteActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        BaseNoteActivity baseNoteActivity = this.owner;
        // Action 0 discards the note and closes the activity; any other action only dismisses the
        // dialog and leaves the activity open.
        switch (action) {
            case 0:
                g4.e_2.r(baseNoteActivity, "this$0");
                // discardDialog must already exist when either button is clicked.
                g.K_2 discardDialog = baseNoteActivity.discardDialog;
                g4.e_2.o(discardDialog);
                discardDialog.dismiss();
                baseNoteActivity.discardAndClose();
                return;
            default:
                g4.e_2.r(baseNoteActivity, "this$0");
                g.K_2 openDialog = baseNoteActivity.discardDialog;
                g4.e_2.o(openDialog);
                openDialog.dismiss();
                return;
        }
    }
}
