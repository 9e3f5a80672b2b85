package app.journal.text;

import com.motorola.journal.note.text.TextNote;
import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;

public final class InsertTextLambda extends y6.i_2 implements E6.l_2 {
    public final TextNoteActivity activity;
    public final String text;

    public InsertTextLambda(TextNoteActivity textNoteActivity, String str, w6.e_2 continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
        this.text = str;
    }

    @Override
    public final w6.e_2 create(w6.e_2 continuation) {
        return new InsertTextLambda(this.activity, this.text, continuation);
    }

    /**
     * Runs a fresh copy made by create, so this instance is never reused. Always returns the unit
     * value.
     */
    @Override
    public final Object invoke(Object obj) {
        InsertTextLambda insertTextLambda = (InsertTextLambda) create((w6.e_2) obj);
        s6.l_2 unit = s6.l_2.a;
        insertTextLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        TextNoteActivity textNoteActivity = this.activity;
        EditTextComposer editTextComposer = textNoteActivity.composer;
        if (editTextComposer != null) {
            // Text goes in at insertIndex with the current recording time. insertIndex itself is
            // not advanced.
            editTextComposer.insertTimedText(textNoteActivity.insertIndex, this.text, textNoteActivity.recordingTimeMs);
            EditTextComposer editTextComposer2 = this.activity.composer;
            if (editTextComposer2 != null) {
                // The cursor returns to insertIndex, the start of the inserted text, not its end.
                editTextComposer2.setCursor(textNoteActivity.insertIndex);
                TextNote textNote = (TextNote) ((TextNoteViewModel) this.activity.getViewModel()).note;
                if (textNote == null) {
                    textNote = null;
                }
                if (textNote != null) {
                    // Marks the note as having audio only when the view model holds a note.
                    textNote.setHasAud(true);
                }
                return s6.l_2.a;
            }
            // A null composer at either check ends in a throw.
            g4.e_2.e0("composer");
            throw null;
        }
        g4.e_2.e0("composer");
        throw null;
    }
}
