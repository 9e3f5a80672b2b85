/*
 * Coroutine body that shows a toast on the application context of the captured host's owner. Each
 * launch gets a fresh instance from create, and invoke runs its body at once and returns Unit. The
 * body never suspends, and show is called on the running thread rather than posted to the main
 * looper.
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

public final class ShowToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DrawPdfLayer host;

    public ShowToastCoroutine(DrawPdfLayer drawPdfLayer, Continuation continuation) {
        super(2, continuation);
        this.host = drawPdfLayer;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowToastCoroutine(this.host, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        ShowToastCoroutine pdfLayer = (ShowToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pdfLayer.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Context applicationContext = this.host.owner.getRequireContext().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Uses the same resource id and the same false and 28 arguments as ShowSavedToastCoroutine
        // and ToastRunnable's selector 3, so all three produce the same toast.
        AppScope.makeToast(applicationContext, 2131887086, false, 28).show();
        return Unit.INSTANCE;
    }
}
