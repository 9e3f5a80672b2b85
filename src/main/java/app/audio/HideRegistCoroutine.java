/*
 * Coroutine body that asks the account SDK for service-ticket data with the show_regist option
 * turned off. It passes the owner's context, the app id and the shared listener in
 * AccountTokenUtil.secondaryKey. ShowRegistCoroutine makes the same call with the option on. The
 * body runs straight through without suspending, and a failed result passed in is rethrown before
 * the call.
 */
package app.audio;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

import account.util.AccountTokenUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HideRegistCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioRecordingController editor;

    public HideRegistCoroutine(AudioRecordingController controller, Continuation continuation) {
        super(2, continuation);
        this.editor = controller;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HideRegistCoroutine(editor, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is the launching coroutine scope, which the body does not use; a new
        // instance is created for each run.
        return ((HideRegistCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);

        Context context = editor.owner.getRequireContext();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_regist", false);

        String appId = "com.example.journal";
        com.lenovo.lsf.lenovoid.OnSTInfoListener tokenKey = AccountTokenUtil.secondaryKey;
        LenovoIDApi.getStDataInfo(context, appId, tokenKey, true, bundle);
        return Unit.INSTANCE;
    }
}
