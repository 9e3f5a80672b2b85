/*
 * Base view model for text notes. It reports TEXT as its type, which subclasses may override, and
 * exposes the inherited edited and reedit flags under several accessor names.
 */
package app.journal.text;

import android.app.Application;
import androidx.lifecycle.SavedStateHandle;

import app.di.util.AccountUtils;
import com.motorola.journal.note.NoteType;
import com.motorola.journal.note.NoteViewModel;

public class TextNoteViewModel extends NoteViewModel {
    public TextNoteViewModel(Application app, SavedStateHandle saveStateHandle) {
        super(app, saveStateHandle);
        AccountUtils.checkParameter(app, "app");
        AccountUtils.checkParameter(saveStateHandle, "saveStateHandle");
    }

    @Override
    public NoteType getNoteType() {
        return NoteType.TEXT;
    }

    /**
     * hasChanges and getEdited both return isEdited, so they always agree.
     */
    public boolean hasChanges() {
        return isEdited();
    }

    public boolean getEdited() {
        return isEdited();
    }

    /**
     * setChanged and setNoteChanged both write the same flag through setEdited, so either can be
     * used interchangeably.
     */
    public void setChanged(boolean changed) {
        setEdited(changed);
    }

    public void setNoteChanged(boolean changed) {
        setEdited(changed);
    }

    /** Whether the note was opened from a saved file rather than created. */
    public boolean getExisting() {
        return isReedit();
    }
}
