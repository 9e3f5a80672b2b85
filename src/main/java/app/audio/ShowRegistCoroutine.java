/*
 * Coroutine body that requests the account SDK's service-ticket data with show_regist set to true.
 * It passes the owner's context, the app id and the shared listener from
 * AccountTokenUtil.secondaryKey. HideRegistCoroutine makes the same call and differs only in that
 * flag. The body never suspends, and a failure passed in as the previous result is rethrown before
 * the call.
 */
package app.audio;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.motorola.journal.note.NoteContainer;

import account.util.AccountTokenUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowRegistCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioRecordingController editor;

    public ShowRegistCoroutine(AudioRecordingController controller, Continuation continuation) {
        super(2, continuation);
        this.editor = controller;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch builds a new instance around the same controller and the given continuation;
        // the scope argument is not used.
        return new ShowRegistCoroutine(editor, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return ((ShowRegistCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AudioRecordingController controller = editor;
        NoteContainer owner = controller.owner;
        Context requireContext = owner.getRequireContext();
        Bundle bundle = new Bundle();
        boolean showRegist = true;
        bundle.putBoolean("show_regist", showRegist);

        String packageName = "com.example.journal";
        com.lenovo.lsf.lenovoid.OnSTInfoListener tokenName = AccountTokenUtil.secondaryKey;

        // The arguments match HideRegistCoroutine's call one for one, so the bundle flag is the
        // only difference between the two.
        LenovoIDApi.getStDataInfo(requireContext, packageName, tokenName, true, bundle);
        return Unit.INSTANCE;
    }
}
