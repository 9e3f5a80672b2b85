/*
 * State holder for DrawPdfLayer.savePicturesAndGetNewFilePaths while it is suspended. The suspend
 * function writes its locals and its step counter into these fields, and on resume this object
 * re-enters it.
 */
package app.pdf.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.ArrayList;

public final class ResumeLoadContinuation extends ContinuationImpl {
    // Locals kept across suspension points.
    public DrawPdfLayer layer;
    public ArrayList paths;
    public String path;
    public String newPath;
    public int index;
    public long time;
    /**
     * Holds the value the awaited call resumed with, for the suspend function to read when it is
     * re-entered.
     */
    public Object result;
    public int label;
    public final DrawPdfLayer host;

    public ResumeLoadContinuation(DrawPdfLayer drawPdfLayer, Continuation continuation) {
        super(continuation);
        this.host = drawPdfLayer;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return DrawPdfLayer.savePicturesAndGetNewFilePaths(this.host, null, this);
    }
}
