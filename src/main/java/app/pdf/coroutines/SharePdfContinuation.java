/*
 * Continuation for DrawPdfLayer.sharePdfAsFile. When resumed, it stores the resume value, flags
 * the label, and calls sharePdfAsFile again with null and itself, so the function carries on from
 * its saved step.
 */
package app.pdf.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SharePdfContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DrawPdfLayer host;

    public SharePdfContinuation(DrawPdfLayer drawPdfLayer, Continuation continuation) {
        super(continuation);
        this.host = drawPdfLayer;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.host.sharePdfAsFile(null, this);
    }
}
