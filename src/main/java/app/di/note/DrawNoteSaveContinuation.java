package app.di.note;

import com.motorola.journal.DrawNoteActivity;
import com.motorola.journal.note.DrawNote;

public final class DrawNoteSaveContinuation extends y6.c_2 {
    public DrawNoteActivity activity;
    public DrawNote note;
    public Object result;
    public int label;
    public final DrawNoteActivity drawNoteActivity;

    public DrawNoteSaveContinuation(DrawNoteActivity drawNoteActivity, w6.e_2 continuation) {
        super(continuation);
        this.drawNoteActivity = drawNoteActivity;
    }

    @Override // y6.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks re-entry; saveNote reads its saved note and label from this object.
        this.label |= Integer.MIN_VALUE;
        return DrawNoteActivity.saveNote(this.drawNoteActivity, null, this);
    }
}
