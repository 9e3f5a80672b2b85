/*
 * Inserts an audio recorder element into the editor at the activity's insertIndex. It runs as a
 * one-argument suspend block that never suspends. It writes a newline at insertIndex and moves the
 * cursor past that newline. It then calls the composer function named insertAudioRecorder at the
 * new index and moves the cursor past the recorder. insertIndex goes up by two in all, so a start
 * of 10 ends at 12.
 */
package app.journal.text;

import android.util.Log;

import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;

import app.journal.util.LogTags;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AddAudioRecorderLambda extends SuspendLambda implements Function1<Object, Object> {
    public final TextNoteActivity activity;

    public AddAudioRecorderLambda(TextNoteActivity textNoteActivity, Continuation continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new AddAudioRecorderLambda(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // invoke builds a fresh copy through create, runs its body at once with Unit and returns
        // Unit without checking for a suspended result.
        AddAudioRecorderLambda addAudioRecorderLambda = (AddAudioRecorderLambda) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        addAudioRecorderLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the resume value is a failed Result, so a failed resumption
        // makes no edit.
        kotlin.ResultKt.throwOnFailure(obj);
        String callerTag = LogTags.callerTag();
        Log.d(callerTag, "LAT: addAudioRecorder");
        EditTextComposer editTextComposer = this.activity.composer;
        // Each composer access reads the field again and throws the uninitialized-property error
        // if it is null. No edit runs before composer is set, and a null found after the first
        // edit stops the sequence part way.
        if (editTextComposer != null) {
            editTextComposer.setCursor(this.activity.insertIndex);
            EditTextComposer editTextComposer2 = this.activity.composer;
            if (editTextComposer2 != null) {
                editTextComposer2.insertText(this.activity.insertIndex, "\n");
                TextNoteActivity textNoteActivity = this.activity;
                // The first of two increments. From 10, the index becomes 11 here and 12 after the
                // recorder, so the next insertion follows the recorder.
                int i = textNoteActivity.insertIndex + 1;
                textNoteActivity.insertIndex = i;
                EditTextComposer editTextComposer3 = textNoteActivity.composer;
                if (editTextComposer3 != null) {
                    editTextComposer3.setCursor(i);
                    EditTextComposer editTextComposer4 = this.activity.composer;
                    if (editTextComposer4 != null) {
                        // The recorder goes in at the index just after the newline, which is 11 in
                        // the example above.
                        EditTextComposer.callFunction(editTextComposer4, "insertAudioRecorder", new Object[]{this.activity.insertIndex}, null, 4);
                        EditTextComposer editTextComposer5 = this.activity.composer;
                        if (editTextComposer5 != null) {
                            editTextComposer5.setCursor(this.activity.insertIndex + 1);
                            this.activity.insertIndex++;
                            return Unit.INSTANCE;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("composer");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("composer");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("composer");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("composer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("composer");
        throw null;
    }
}
