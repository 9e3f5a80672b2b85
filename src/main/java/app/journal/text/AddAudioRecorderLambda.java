package app.journal.text;

import android.util.Log;

import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;

import app.journal.util.LogTags;

public final class AddAudioRecorderLambda extends y6.i_2 implements E6.l_2 {
    public final TextNoteActivity activity;

    public AddAudioRecorderLambda(TextNoteActivity textNoteActivity, w6.e_2 continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
    }

    @Override
    public final w6.e_2 create(w6.e_2 continuation) {
        return new AddAudioRecorderLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        AddAudioRecorderLambda addAudioRecorderLambda = (AddAudioRecorderLambda) create((w6.e_2) obj);
        s6.l_2 unit = s6.l_2.a;
        addAudioRecorderLambda.invokeSuspend(unit);
        return unit;
    }

    /**
     * Order: a newline at insertIndex, then the recorder one position later, with insertIndex
     * ending just past it. Starting from 10, the newline goes at 10, the recorder at 11, and
     * cursor and insertIndex end at 12.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        String callerTag = LogTags.callerTag();
        Log.d(callerTag, "LAT: addAudioRecorder");
        EditTextComposer editTextComposer = this.activity.composer;
        if (editTextComposer != null) {
            // The cursor is set at the same index before the newline is inserted.
            editTextComposer.setCursor(this.activity.insertIndex);
            EditTextComposer editTextComposer2 = this.activity.composer;
            if (editTextComposer2 != null) {
                editTextComposer2.insertText(this.activity.insertIndex, "\n");
                TextNoteActivity textNoteActivity = this.activity;
                // Advanced so the recorder lands after the newline rather than before it.
                int i = textNoteActivity.insertIndex + 1;
                textNoteActivity.insertIndex = i;
                EditTextComposer editTextComposer3 = textNoteActivity.composer;
                if (editTextComposer3 != null) {
                    editTextComposer3.setCursor(i);
                    EditTextComposer editTextComposer4 = this.activity.composer;
                    if (editTextComposer4 != null) {
                        EditTextComposer.callFunction(editTextComposer4, "insertAudioRecorder", new Object[]{this.activity.insertIndex}, null, 4);
                        EditTextComposer editTextComposer5 = this.activity.composer;
                        if (editTextComposer5 != null) {
                            // The cursor moves past the recorder before insertIndex catches up.
                            // Both then equal the old index plus one.
                            editTextComposer5.setCursor(this.activity.insertIndex + 1);
                            this.activity.insertIndex++;
                            return s6.l_2.a;
                        }
                        g4.e_2.e0("composer");
                        throw null;
                    }
                    g4.e_2.e0("composer");
                    throw null;
                }
                g4.e_2.e0("composer");
                throw null;
            }
            g4.e_2.e0("composer");
            throw null;
        }
        // The composer is re-read before each step, and any null read throws.
        g4.e_2.e0("composer");
        throw null;
    }
}
