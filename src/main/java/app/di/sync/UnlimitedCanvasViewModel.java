/*
 * DrawNoteViewModel subclass that keeps all inherited lazy dependencies and lifecycle handling and
 * only reports NoteType.UNLIMITEDCANVAS instead of DRAW.
 */
package app.di.sync;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import app.di.util.AccountUtils;

import com.motorola.journal.note.NoteType;

public final class UnlimitedCanvasViewModel extends DrawNoteViewModel {
    public UnlimitedCanvasViewModel(Application app, SavedStateHandle saveStateHandle) {
        super(app, saveStateHandle);
        // These checks run after super has already done the same ones.
        AccountUtils.checkNotNullParameter(app, "app");
        AccountUtils.checkNotNullParameter(saveStateHandle, "saveStateHandle");
    }

    @Override
    public final NoteType getNoteType() {
        return NoteType.UNLIMITEDCANVAS;
    }
}
