/*
 * Coroutine body that picks one of two string resources from the captured darkMode flag and posts
 * a ShowToastRunnable for it to the main thread. create copies the flag and the host into each new
 * instance, and invoke runs the body at once and returns Unit.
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
import app.tasks.ShowToastRunnable;

public final class PostToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean darkMode;
    public final DrawPdfLayer host;

    public PostToastCoroutine(boolean z, DrawPdfLayer drawPdfLayer, Continuation continuation) {
        super(2, continuation);
        this.darkMode = z;
        this.host = drawPdfLayer;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new PostToastCoroutine(this.darkMode, this.host, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        PostToastCoroutine pdfLayer = (PostToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pdfLayer.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        int i;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        boolean z = this.darkMode;
        DrawPdfLayer drawPdfLayer = this.host;
        // True selects the first resource id and false the second. The chosen id is passed on
        // unchanged, together with the argument 3 and the host.
        if (z) {
            i = 2131887086;
        } else {
            i = 2131887085;
        }
        // Only the posting happens here, so the thread running this body never touches the UI
        // directly.
        new Handler(Looper.getMainLooper()).post(new ShowToastRunnable(i, 3, drawPdfLayer));
        return Unit.INSTANCE;
    }
}
