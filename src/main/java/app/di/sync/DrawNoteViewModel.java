/*
 * View model for drawing notes. Two dependencies are fetched lazily from the Koin root scope. One
 * is used as a StylusManager that onStart switches on and onStop switches off; the other is
 * exposed as a NoteRecordable through getSettings and getZoomState. getNoteType and isNoteEmpty
 * are left open for subclasses, while the lifecycle hooks and getters are final.
 */
package app.di.sync;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import app.di.note.ViewModelInitializer;
import app.di.util.AccountUtils;


import com.bumptech.glide.d_2;
import com.motorola.journal.note.NoteRecordable;
import com.motorola.journal.note.NoteType;
import com.motorola.journal.note.NoteViewModel;

import org.koin.core.Koin;

import app.di.ai2.StylusManager;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public class DrawNoteViewModel extends NoteViewModel {
    public boolean enabled;
    public final Lazy engineLazy;
    public final Lazy settingsLazy;
    public final int seedId = 17353;

    public DrawNoteViewModel(Application app, SavedStateHandle saveStateHandle) {
        super(app, saveStateHandle);
        AccountUtils.checkNotNullParameter(app, "app");
        AccountUtils.checkNotNullParameter(saveStateHandle, "saveStateHandle");
        Koin registry = d_2.K();
        LazyThreadSafetyMode lazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED;
        // SYNCHRONIZED builds each value only once, on the first getValue, even with concurrent
        // callers; the two initializers differ only in their last argument.
        this.engineLazy = kotlin.LazyKt.lazy(lazyThreadSafetyMode, new ViewModelInitializer(registry.getScopeRegistry().getRootScope(), null, 16));
        this.settingsLazy = kotlin.LazyKt.lazy(lazyThreadSafetyMode, new ViewModelInitializer(d_2.K().getScopeRegistry().getRootScope(), null, 17));
        // isNoteEmpty returns this flag, so a new model reports itself as empty.
        this.enabled = true;
    }

    @Override
    public NoteType getNoteType() {
        return NoteType.DRAW;
    }

    @Override
    public final void onCleared() {
        super.onCleared();
    }

    public final NoteRecordable getSettings() {
        return (NoteRecordable) this.settingsLazy.getValue();
    }

    /**
     * The first start also creates the stylus manager if nothing has read it before.
     */
    @Override
    public final void onStart() {
        ((StylusManager) this.engineLazy.getValue()).setActive(true);
    }

    @Override
    public final void onStop() {
        ((StylusManager) this.engineLazy.getValue()).setActive(false);
    }

    @Override
    public boolean isNoteEmpty() {
        return this.enabled;
    }

    /** The largest side of a picture rendered from an unlimited canvas. */
    public final int getMaxSide() {
        return 4096;
    }

    /** The zoom's recorder state (the note recorder settings). */
    public final NoteRecordable getZoomState() {
        return getSettings();
    }
}
