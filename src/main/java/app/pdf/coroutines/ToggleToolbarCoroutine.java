/*
 * Coroutine body that shows or hides the toolbar of the DrawNoteActivity behind the captured
 * host's owner, according to the captured flag. create copies the flag and the host into a new
 * instance, and invoke runs the body at once without suspending and returns Unit.
 */
package app.pdf.coroutines;

import kotlin.jvm.functions.Function2;
import com.bumptech.glide.d_2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import com.motorola.journal.DrawNoteActivity;

public final class ToggleToolbarCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean darkMode;
    public final DrawPdfLayer host;

    public ToggleToolbarCoroutine(boolean z, DrawPdfLayer drawPdfLayer, Continuation continuation) {
        super(2, continuation);
        this.darkMode = z;
        this.host = drawPdfLayer;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new ToggleToolbarCoroutine(this.darkMode, this.host, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        ToggleToolbarCoroutine pdfLayer = (ToggleToolbarCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pdfLayer.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        boolean z = this.darkMode;
        DrawPdfLayer drawPdfLayer = this.host;
        // A true darkMode flag calls showToolbar and false calls hideToolbar; the flag is used for
        // nothing else here. The cast to DrawNoteActivity throws ClassCastException for any other
        // type.
        if (z) {
            ((DrawNoteActivity) d_2.F(drawPdfLayer.owner)).showToolbar();
        } else {
            ((DrawNoteActivity) d_2.F(drawPdfLayer.owner)).hideToolbar();
        }
        return Unit.INSTANCE;
    }
}
