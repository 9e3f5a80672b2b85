package app.di.note;

import com.motorola.journal.LockScreenMergedNotesActivity;

public final class LockScreenMergedNotesContinuation extends y6.c_2 {
    public LockScreenMergedNotesActivity activity;
    public Object result;
    public int label;
    public final LockScreenMergedNotesActivity mergedNotesActivity;

    public LockScreenMergedNotesContinuation(LockScreenMergedNotesActivity lockScreenMergedNotesActivity, w6.e_2 continuation) {
        super(continuation);
        this.mergedNotesActivity = lockScreenMergedNotesActivity;
    }

    @Override // y6.c_2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit signals resumption; loadLockScreenNotes resumes using this object's saved
        // result and label.
        this.label |= Integer.MIN_VALUE;
        return this.mergedNotesActivity.loadLockScreenNotes(null, this);
    }
}
