/*
 * Text note view model for journal entries; it inherits all editing state from TextNoteViewModel
 * and only changes the reported type to JOURNALNOTE.
 */
package app.journal.text;

import android.app.Application;
import androidx.lifecycle.SavedStateHandle;

import app.di.util.AccountUtils;
import com.motorola.journal.note.NoteType;

public final class JournalNoteViewModel extends TextNoteViewModel {
    public JournalNoteViewModel(Application app, SavedStateHandle saveStateHandle) {
        super(app, saveStateHandle);
        // These checks run after super has already received both arguments.
        AccountUtils.checkParameter(app, "app");
        AccountUtils.checkParameter(saveStateHandle, "saveStateHandle");
    }

    @Override
    public final NoteType getNoteType() {
        return NoteType.JOURNALNOTE;
    }
}
