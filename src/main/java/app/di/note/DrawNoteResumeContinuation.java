package app.di.note;

import com.motorola.journal.DrawNoteActivity;

public final class DrawNoteResumeContinuation extends y6.c_2 {
    public DrawNoteActivity activity;
    public Object firstValue;
    public Object secondValue;
    public Object result;
    public int label;
    public final DrawNoteActivity drawNoteActivity;

    public DrawNoteResumeContinuation(DrawNoteActivity drawNoteActivity, w6.e_2 continuation) {
        super(continuation);
        this.drawNoteActivity = drawNoteActivity;
    }

    @Override // y6.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks a resume; resumeNote re-enters with this object holding
        // saved state and result.
        this.label |= Integer.MIN_VALUE;
        DrawNoteActivity drawNoteActivity = this.drawNoteActivity;
        K6.j_2[] delegatedProperties = DrawNoteActivity.delegatedProperties;
        return drawNoteActivity.resumeNote(null, null, this);
    }
}
