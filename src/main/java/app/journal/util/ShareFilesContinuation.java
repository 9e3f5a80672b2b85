/*
 * Continuation state for a suspending share routine. It keeps the context, directory, files,
 * iterator and resize flag across suspension. When resumed, it records the result, sets the sign
 * bit of label and calls g4.e_2.W with itself.
 */
package app.journal.util;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ShareFilesContinuation extends ContinuationImpl {
    public Context context;
    public File directory;
    public Collection files;
    public Iterator iterator;
    public boolean resizeImages;
    public Object result;
    public int label;

    public ShareFilesContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return g4.e_2.W(null, null, false, this);
    }
}
