/*
 * Runs as a one-argument suspend lambda that edits the open note directly. It writes the text at
 * the controller's line, moves the cursor to that line and flags the merged note as having audio.
 * Nothing in it suspends, so one call runs it to the end.
 */
package app.audio;

import com.motorola.journal.MergedNotesActivity;
import com.motorola.journal.note.MergedNote;
import com.motorola.journal.note.text.composer.EditComposer;

import app.di.sync.MergedNoteViewModel;
import com.bumptech.glide.d_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/** Inserts the given text at the controller's current line and sets the audio flag of the open merged note. */
public final class ApplyTextContinuation extends SuspendLambda implements Function1<Object, Object> {
    public final AudioRecordingController fragment;
    public final String text;

    public ApplyTextContinuation(AudioRecordingController fragment, String text, Continuation completion) {
        super(1, completion);
        this.fragment = fragment;
        this.text = text;
    }

    /**
     * Builds a fresh instance bound to the new completion and carries over the controller and
     * text, so each run has its own state.
     */
    @Override
    public final Continuation create(Continuation completion) {
        return new ApplyTextContinuation(fragment, text, completion);
    }

    @Override
    public final Object invoke(Object p1) {
        // Each invoke starts a new instance and drives it once with Unit as the resume value.
        ApplyTextContinuation continuation = (ApplyTextContinuation) create((Continuation) p1);
        Unit unit = Unit.INSTANCE;
        return continuation.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed result, before any edit is made.
        kotlin.ResultKt.throwOnFailure(o);
        AudioRecordingController controller = this.fragment;
        KProperty[] kPropertyArray = AudioRecordingController.delegatedProperties;
        EditComposer composer = controller.getEditComposer();
        // The elapsed recording time goes in with the text. lineIndex is not advanced, so a second
        // call writes at the same line.
        composer.insertText(controller.lineIndex, this.text, controller.recordingElapsed);
        EditComposer composer2 = controller.getEditComposer();
        composer2.setCursorLine(controller.lineIndex);
        Object activity = d_2.F(controller.hostFragment);
        MergedNoteViewModel model = (MergedNoteViewModel) ((MergedNotesActivity) activity).getViewModel();
        MergedNote note = (MergedNote) model.note;
        // With no note loaded the text is still inserted, and only the audio flag is skipped.
        if (note != null) {
            note.setHasAud(true);
        }
        return Unit.INSTANCE;
    }
}
