package app.journal.text;

import android.util.Log;

import bottommenu.BottomMenuItem;

import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;

import app.journal.util.LogTags;

public final class LoadCursorLambda extends y6.i_2 implements E6.l_2 {
    public final TextNoteActivity activity;

    public LoadCursorLambda(TextNoteActivity textNoteActivity, w6.e_2 continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
    }

    @Override
    public final w6.e_2 create(w6.e_2 continuation) {
        return new LoadCursorLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        LoadCursorLambda loadCursorLambda = (LoadCursorLambda) create((w6.e_2) obj);
        s6.l_2 unit = s6.l_2.a;
        loadCursorLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(obj);
        TextNoteActivity textNoteActivity = this.activity;
        // The default -1 means no saved cursor.
        textNoteActivity.insertIndex = textNoteActivity.prefs.getInt("last_cursor_index", -1);
        // Both keys are removed right after reading, so a saved cursor is used at most once.
        this.activity.prefs.remove("last_html");
        this.activity.prefs.remove("last_cursor_index");
        TextNoteActivity textNoteActivity2 = this.activity;
        int i = textNoteActivity2.insertIndex;
        // With no saved cursor, insertIndex becomes 0, and the composer cursor moves only when
        // skipInitialContent is set.
        if (i < 0) {
            textNoteActivity2.insertIndex = 0;
            if (textNoteActivity2.skipInitialContent) {
                EditTextComposer editTextComposer = textNoteActivity2.composer;
                if (editTextComposer == null) {
                    g4.e_2.e0("composer");
                    throw null;
                }
                editTextComposer.setCursor(0);
            }
        } else {
            EditTextComposer editTextComposer2 = textNoteActivity2.composer;
            if (editTextComposer2 == null) {
                g4.e_2.e0("composer");
                throw null;
            }
            // A saved index is applied as it stands, with no check against content length.
            editTextComposer2.setCursor(i);
        }
        Log.d(LogTags.callerTag(), "isFirstTimeCursorInit");
        this.activity.requestFocus = true;
        BottomMenuItem bottomMenuItem = this.activity.pictureItem;
        if (bottomMenuItem != null) {
            // pictureItem is enabled before ocrItem is checked, so a null ocrItem throws with the
            // picture item already enabled.
            bottomMenuItem.setEnabled(true);
            BottomMenuItem bottomMenuItem2 = this.activity.ocrItem;
            if (bottomMenuItem2 != null) {
                bottomMenuItem2.setEnabled(true);
                return s6.l_2.a;
            }
            g4.e_2.e0("ocrItem");
            throw null;
        }
        g4.e_2.e0("pictureItem");
        throw null;
    }
}
