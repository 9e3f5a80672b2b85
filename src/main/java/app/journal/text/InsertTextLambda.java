/*
 * Inserts a text string at the activity's insertIndex, tagged with the current recordingTimeMs,
 * and marks the note as having audio. The block runs straight through without suspending. composer
 * is read twice and must be set both times.
 */
package app.journal.text;

import com.motorola.journal.note.text.TextNote;
import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InsertTextLambda extends SuspendLambda implements Function1<Object, Object> {
    public final TextNoteActivity activity;
    public final String text;

    public InsertTextLambda(TextNoteActivity textNoteActivity, String str, Continuation continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
        this.text = str;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new InsertTextLambda(this.activity, this.text, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        InsertTextLambda insertTextLambda = (InsertTextLambda) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        insertTextLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        TextNoteActivity textNoteActivity = this.activity;
        EditTextComposer editTextComposer = textNoteActivity.composer;
        if (editTextComposer != null) {
            // insertTimedText receives the index, the text and recordingTimeMs as read at this
            // moment, so each insertion carries the time current when it ran.
            editTextComposer.insertTimedText(textNoteActivity.insertIndex, this.text, textNoteActivity.recordingTimeMs);
            EditTextComposer editTextComposer2 = this.activity.composer;
            if (editTextComposer2 != null) {
                // The cursor returns to insertIndex, which this block does not advance.
                editTextComposer2.setCursor(textNoteActivity.insertIndex);
                // The note comes from the activity's view model, cast to TextNoteViewModel and
                // then to TextNote. A view model of another type throws ClassCastException.
                TextNote textNote = (TextNote) ((TextNoteViewModel) this.activity.getViewModel()).note;
                if (textNote == null) {
                    textNote = null;
                }
                if (textNote != null) {
                    // With no note present, the flag is not set, but the text stays inserted.
                    textNote.setHasAud(true);
                }
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("composer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("composer");
        throw null;
    }
}
