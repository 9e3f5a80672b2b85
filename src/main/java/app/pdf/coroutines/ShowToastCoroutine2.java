/*
 * Coroutine body that shows a toast on the application context of the captured host's owner.
 * create makes a new instance holding the same host, and invoke runs its body immediately and
 * returns Unit. Nothing here suspends, and show is called on the running thread without a Handler
 * post.
 */
package app.pdf.coroutines;

import kotlin.jvm.functions.Function2;
import app.actions.AppScope;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import android.content.Context;

public final class ShowToastCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DrawPdfLayer host;

    public ShowToastCoroutine2(DrawPdfLayer drawPdfLayer, Continuation continuation) {
        super(2, continuation);
        this.host = drawPdfLayer;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowToastCoroutine2(this.host, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        ShowToastCoroutine2 showToast = (ShowToastCoroutine2) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showToast.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Context applicationContext = this.host.owner.getRequireContext().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // This resource id is the one ToastRunnable shows for selectors 0 and 2, and the one
        // PostToastCoroutine picks when its flag is false.
        AppScope.makeToast(applicationContext, 2131887085, false, 28).show();
        return Unit.INSTANCE;
    }
}
