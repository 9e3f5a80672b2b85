/*
 * Coroutine body that looks up the pending list for a key in ListenerRegistry's shared pending map
 * and, when clearAfter is set, then removes that key. create and invoke follow the SuspendLambda
 * pattern: invoke builds a fresh copy bound to the given continuation and runs invokeSuspend once
 * with Unit. An absent or empty list passes straight through to the removal check.
 */
package app.recorder;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import androidx.lifecycle.E_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ClearListenersContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean clearAfter;
    public final String key;
    public final boolean keepEntry;
    public final ListenerState listener;
    public final ListenerRegistry registry;
    public final String tag;

    public ClearListenersContinuation(String key, boolean clearAfter, ListenerRegistry listenerRegistry, ListenerState listener, boolean keepEntry, String tag, Continuation completion) {
        super(2, completion);
        this.key = key;
        this.clearAfter = clearAfter;
        this.registry = listenerRegistry;
        this.listener = listener;
        this.keepEntry = keepEntry;
        this.tag = tag;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearListenersContinuation(key, clearAfter, registry, listener, keepEntry, tag, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ClearListenersContinuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any map access.
        kotlin.ResultKt.throwOnFailure(result);
        // pending is a static LinkedHashMap, which is not synchronized, so coroutines that touch
        // it at once must share one thread.
        LinkedHashMap pending = ListenerRegistry.pending;
        String str = key;
        List list = (List) pending.get(str);
        if (list != null) {
            Iterator iterator = list.iterator();
            if (iterator.hasNext()) {
                E_2.y(iterator.next());
                throw null;
            }
        }
        // Removal comes after the scan and happens only when clearAfter is true; otherwise the
        // key's list is left for a later pass.
        if (clearAfter) {
            pending.remove(str);
        }
        return Unit.INSTANCE;
    }
}
