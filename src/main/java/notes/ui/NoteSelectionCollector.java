/*
 * Coroutine body that takes a list of categories and applies each selected one, except id -99, to
 * the notes fragment's current category, its menu helper and its toolbar spinner. It then
 * refreshes the notes and resizes the spinner's popup if it is showing. create copies the list
 * into a fresh instance. invoke runs that body to completion at once, since it has no suspension
 * points.
 */
package notes.ui;

import kotlin.jvm.functions.Function2;

import android.widget.PopupWindow;

import app.accountutil.Category;
import app.category.ui.CollapsingToolbarSpinner;
import app.category.ui.NoteMenuHelper;
import app.di.util.AccountUtils;


import com.motorola.journal.fragment.notes.NotesFragment;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NoteSelectionCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create, and iterated by invokeSuspend, so it must be filled before the body
     * runs.
     */
    public Object items;
    public final NotesFragment fragment;

    public NoteSelectionCollector(NotesFragment notesFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = notesFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NoteSelectionCollector noteSelectionCollector = new NoteSelectionCollector(
                this.fragment, continuation);
        noteSelectionCollector.items = obj;
        return noteSelectionCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each emission gets its own instance, so successive lists never share the items field.
        NoteSelectionCollector noteSelectionCollector =
                (NoteSelectionCollector) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        noteSelectionCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        for (Category category : (List<Category>) this.items) {
            // Several selected categories are applied in list order and the last wins: selected
            // ids 3 and 7 leave categoryId at 7.
            if (category.selected && category.categoryId != -99) {
                NotesFragment notesFragment = this.fragment;
                long categoryId = category.categoryId;
                int position = NotesFragment.DEFAULT_POSITION;
                // The fragment field is written first because the spinner value below is read back
                // from it.
                notesFragment.categoryId = categoryId;
                NoteMenuHelper noteMenuHelper = notesFragment.noteManagerMenuHelper;
                if (noteMenuHelper == null) {
                    // If the helper was never initialized this throws, but categoryId has already
                    // been changed.
                    AccountUtils.throwUninitialized("noteManagerMenuHelper");
                    throw null;
                }
                noteMenuHelper.selectCategory(categoryId);
                CollapsingToolbarSpinner spinner = notesFragment.collapsingToolBarSpinner;
                if (spinner == null) {
                    AccountUtils.throwUninitialized("collapsingToolBarSpinner");
                    throw null;
                }
                spinner.lastToggleTime = notesFragment.categoryId;
            }
        }
        // The refresh runs once after the loop, even when nothing was selected.
        this.fragment.refreshNotes(false);
        NotesFragment notesFragment2 = this.fragment;
        CollapsingToolbarSpinner collapsingToolbarSpinner = notesFragment2.collapsingToolBarSpinner;
        if (collapsingToolbarSpinner == null) {
            AccountUtils.throwUninitialized("collapsingToolBarSpinner");
            throw null;
        }
        // The popup is resized only while showing: updatePopupSize runs, then the window is
        // updated with its own current width and height.
        if (collapsingToolbarSpinner.isShowing) {
            collapsingToolbarSpinner.updatePopupSize();
            PopupWindow popupWindow = collapsingToolbarSpinner.popupWindow;
            popupWindow.update(popupWindow.getWidth(), popupWindow.getHeight());
        }
        return Unit.INSTANCE;
    }
}
