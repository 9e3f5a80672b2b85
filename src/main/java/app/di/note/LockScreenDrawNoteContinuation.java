package app.di.note;

import com.motorola.journal.LockScreenDrawNoteActivity;

public final class LockScreenDrawNoteContinuation extends y6.c_2 {
    public LockScreenDrawNoteActivity activity;
    public Object result;
    public int label;
    public final LockScreenDrawNoteActivity drawNoteActivity;

    public LockScreenDrawNoteContinuation(LockScreenDrawNoteActivity lockScreenDrawNoteActivity, w6.e_2 continuation) {
        super(continuation);
        this.drawNoteActivity = lockScreenDrawNoteActivity;
    }

    @Override // y6.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags re-entry, so loadLockScreenNote continues from the state stored here instead of
        // starting over.
        this.label |= Integer.MIN_VALUE;
        return this.drawNoteActivity.loadLockScreenNote(null, this);
    }
}
