/*
 * Coroutine body that runs the recorder's audio write loop. invoke creates a copy bound to the
 * given continuation and calls invokeSuspend once. That call rethrows any failed result and then
 * passes the recorder and its inner recorder field to AudioRecorder.writeAudioLoop. No suspension
 * point occurs here, so the coroutine holds its thread until the loop returns, and then it returns
 * Unit.
 */
package app.recorder;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RecorderStartContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AudioRecorder recorder;

    public RecorderStartContinuation(AudioRecorder recorder, Continuation completion) {
        super(2, completion);
        this.recorder = recorder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RecorderStartContinuation(recorder, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RecorderStartContinuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AudioRecorder recorderObj = recorder;
        AudioRecorder.writeAudioLoop(recorderObj, recorderObj.recorder);
        return Unit.INSTANCE;
    }
}
