/*
 * Calls getStDataInfo on the account API with show_regist set to true in a Bundle, passing the
 * activity and AccountTokenUtil.secondaryKey. It mirrors HideRegistLoginCoroutine except for that
 * flag. The body makes the call directly and returns Unit without suspending.
 */
package app.journal.text;

import android.os.Bundle;

import account.util.AccountTokenUtil;
import kotlinx.coroutines.CoroutineScope;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.motorola.journal.note.text.TextNoteActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowRegistLoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TextNoteActivity activity;

    public ShowRegistLoginCoroutine(TextNoteActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowRegistLoginCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance for the given continuation and runs its body at once; the scope
        // argument is only cast and never used.
        return ((ShowRegistLoginCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure delivered as the resume value is rethrown before the account call is made.
        kotlin.ResultKt.throwOnFailure(obj);
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_regist", true);
        // A new Bundle is built on every run, so the flag value is never shared between calls.
        LenovoIDApi.getStDataInfo(this.activity, "YOUR_APP_ID", AccountTokenUtil.secondaryKey, true, bundle);
        return Unit.INSTANCE;
    }
}
