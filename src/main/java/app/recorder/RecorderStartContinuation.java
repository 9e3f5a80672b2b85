package app.recorder;

import E6.p_2;

import O6.y_2;

import s6.l_2;

public final class RecorderStartContinuation extends y6.i_2 implements p_2 {

    public final AudioRecorder recorder;

    public RecorderStartContinuation(AudioRecorder recorder, w6.e_2 completion) {
        super(2, completion);
        this.recorder = recorder;
    }

    @Override
    public final w6.e_2 create(Object value, w6.e_2 completion) {
        return new RecorderStartContinuation(recorder, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RecorderStartContinuation) create((y_2) p1, (w6.e_2) p2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x6.a_2 coroutine_suspended = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(result);
        AudioRecorder recorderObj = recorder;
        AudioRecorder.writeAudioLoop(recorderObj, recorderObj.recorder);
        return l_2.a;
    }
}
