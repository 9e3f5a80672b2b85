/*
 * Restores the editor cursor from an index saved in the activity's prefs, then enables the picture
 * and OCR menu items. The saved index and the last_html entry are both removed after one read, so
 * each save is restored at most once. With no saved index, the position falls back to 0.
 */
package app.journal.text;

import android.util.Log;

import app.note.bottommenu.BottomMenuItem;

import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;

import app.journal.util.LogTags;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LoadCursorLambda extends SuspendLambda implements Function1<Object, Object> {
    public final TextNoteActivity activity;

    public LoadCursorLambda(TextNoteActivity textNoteActivity, Continuation continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new LoadCursorLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        LoadCursorLambda loadCursorLambda = (LoadCursorLambda) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        loadCursorLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        TextNoteActivity textNoteActivity = this.activity;
        // -1 is the default when no index is stored, and any negative value takes the fallback
        // branch below.
        textNoteActivity.insertIndex = textNoteActivity.prefs.getInt("last_cursor_index", -1);
        // Both keys are dropped before the cursor is set, so they stay cleared even if a later
        // step throws.
        this.activity.prefs.remove("last_html");
        this.activity.prefs.remove("last_cursor_index");
        TextNoteActivity textNoteActivity2 = this.activity;
        int i = textNoteActivity2.insertIndex;
        if (i < 0) {
            textNoteActivity2.insertIndex = 0;
            // In the fallback, the cursor moves to 0 only when skipInitialContent is set;
            // otherwise only insertIndex becomes 0.
            if (textNoteActivity2.skipInitialContent) {
                EditTextComposer editTextComposer = textNoteActivity2.composer;
                if (editTextComposer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("composer");
                    throw null;
                }
                editTextComposer.setCursor(0);
            }
        } else {
            EditTextComposer editTextComposer2 = textNoteActivity2.composer;
            if (editTextComposer2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("composer");
                throw null;
            }
            // A stored index is passed to setCursor unchanged; nothing here compares it with the
            // content length.
            editTextComposer2.setCursor(i);
        }
        Log.d(LogTags.callerTag(), "isFirstTimeCursorInit");
        // requestFocus is set whichever branch ran above.
        this.activity.requestFocus = true;
        // pictureItem is checked before ocrItem. A null pictureItem throws before the OCR item is
        // enabled.
        BottomMenuItem bottomMenuItem = this.activity.getPictureItem();
        if (bottomMenuItem != null) {
            bottomMenuItem.setEnabled(true);
            BottomMenuItem bottomMenuItem2 = this.activity.ocrItem;
            if (bottomMenuItem2 != null) {
                bottomMenuItem2.setEnabled(true);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ocrItem");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pictureItem");
        throw null;
    }
}
