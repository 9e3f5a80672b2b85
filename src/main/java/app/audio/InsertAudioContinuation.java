/*
 * Runs as a one-argument suspend lambda that opens a fresh line below the controller's current
 * line, places an audio recorder block on it and moves the cursor and line index past it. The
 * steps run without suspending. Their order matters because each step reads lineIndex after the
 * previous change.
 */
package app.audio;

import android.util.Log;

import com.motorola.journal.note.text.composer.EditComposer;
import com.motorola.journal.note.text.composer.EditTextComposer;

import app.journal.util.LogTags;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

/** Inserts an audio recorder block on a new line after the controller's current line and moves the line index past it. */
public final class InsertAudioContinuation extends SuspendLambda implements Function1<Object, Object> {
    public final AudioRecordingController fragment;

    public InsertAudioContinuation(AudioRecordingController fragment, Continuation completion) {
        super(1, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Continuation completion) {
        // Creates a new instance for the same controller, so every run starts clean.
        return new InsertAudioContinuation(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1) {
        InsertAudioContinuation continuation = (InsertAudioContinuation) create((Continuation) p1);
        Unit unit = Unit.INSTANCE;
        return continuation.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        String tag = LogTags.callerTag();
        StringBuilder sb = new StringBuilder("LAT: addAudioRecorder");
        String sb2 = sb.toString();
        if (sb2 == null) {
            sb2 = "null";
        }
        // Logs a fixed debug message under the caller's tag before editing.
        Log.d(tag, sb2);
        AudioRecordingController controller = this.fragment;
        KProperty[] kPropertyArray = AudioRecordingController.delegatedProperties;
        EditComposer composer = controller.getEditComposer();
        composer.setCursorLine(controller.lineIndex);
        EditComposer composer2 = controller.getEditComposer();
        composer2.insertAt(controller.lineIndex, "\n");
        controller.lineIndex++;
        EditComposer composer3 = controller.getEditComposer();
        composer3.setCursorLine(controller.lineIndex);
        EditComposer composer4 = controller.getEditComposer();
        Object[] objArray = new Object[1];
        // The recorder's target line is the index already incremented, so it lands on the newly
        // opened line rather than the original one.
        objArray[0] = (controller.lineIndex);
        EditTextComposer.runCommand$default(composer4, "insertAudioRecorder", objArray, null, 4);
        EditComposer composer5 = controller.getEditComposer();
        composer5.setCursorLine(controller.lineIndex + 1);
        // The second increment keeps later inserts below the recorder, in step with the cursor set
        // just above.
        controller.lineIndex++;
        return Unit.INSTANCE;
    }
}
