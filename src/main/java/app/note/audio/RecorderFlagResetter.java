/*
 * Runs as a Kotlin coroutine body that AudioRecorderController.startRecording launches when its
 * new recorder needs transcription; all it does is set that controller's transcribing flag to
 * false. invoke builds a fresh instance through create and runs invokeSuspend once, which
 * completes without suspending.
 */
package app.note.audio;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RecorderFlagResetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioRecorderController recorder;
    public RecorderFlagResetter(AudioRecorderController mediaNoteAdapter, Continuation continuation) {
        super(2, continuation);
        recorder = mediaNoteAdapter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RecorderFlagResetter coroutine = (RecorderFlagResetter) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before the flag is touched.
        ResultKt.throwOnFailure(obj);

            recorder.transcribing = false;
            return Unit.INSTANCE;

    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets its own instance bound to the same controller and the new continuation.
        return new RecorderFlagResetter(recorder, continuation);
    }
}
