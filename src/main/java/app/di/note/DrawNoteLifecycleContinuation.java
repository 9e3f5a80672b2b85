package app.di.note;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.DrawNote;

public final class DrawNoteLifecycleContinuation extends y6.c_2 {
    public DrawNoteActivity activity;
    public DrawNote note;
    public androidx.lifecycle.b0_2 lifecycleOwner;
    public Object result;
    public int label;
    public final DrawNoteActivity drawNoteActivity;

    public DrawNoteLifecycleContinuation(DrawNoteActivity drawNoteActivity, w6.e_2 continuation) {
        super(continuation);
        this.drawNoteActivity = drawNoteActivity;
    }

    @Override // y6.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resume so observeNote continues from the state saved in these fields, not the
        // null arguments.
        this.label |= Integer.MIN_VALUE;
        return DrawNoteActivity.observeNote(this.drawNoteActivity, null, null, this);
    }
}
