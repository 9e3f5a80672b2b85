/*
 * Coroutine body that queues a toast on the Android main thread for the captured DrawPdfLayer.
 * invoke builds a fresh instance through create, runs its body straight away and returns Unit; the
 * body itself never suspends.
 */
package app.pdf.coroutines;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import android.os.Handler;
import android.os.Looper;

public final class PostMainThreadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DrawPdfLayer host;

    public PostMainThreadCoroutine(DrawPdfLayer drawPdfLayer, Continuation completion) {
        super(2, completion);
        this.host = drawPdfLayer;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation completion) {
        return new PostMainThreadCoroutine(this.host, completion);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        PostMainThreadCoroutine pdfLayer = (PostMainThreadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pdfLayer.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Posting through a main-looper Handler lets this body run on any dispatcher, because the
        // toast is built later on the main thread. ToastRunnable's selector 2 picks which toast
        // appears.
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(this.host, 2));
        return Unit.INSTANCE;
    }
}
