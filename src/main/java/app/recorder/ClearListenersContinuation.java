package app.recorder;

import E6.p_2;

import O6.y_2;

import androidx.lifecycle.E_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import s6.l_2;

public final class ClearListenersContinuation extends y6.i_2 implements p_2 {

    public final boolean clearAfter;
    public final String key;
    public final boolean keepEntry;
    public final CaptchaTextWatcher listener;
    public final ListenerRegistry registry;
    public final String tag;

    public ClearListenersContinuation(String key, boolean clearAfter, ListenerRegistry listenerRegistry, CaptchaTextWatcher listener, boolean keepEntry, String tag, w6.e_2 completion) {
        super(2, completion);
        this.key = key;
        this.clearAfter = clearAfter;
        this.registry = listenerRegistry;
        this.listener = listener;
        this.keepEntry = keepEntry;
        this.tag = tag;
    }

    @Override
    public final w6.e_2 create(Object value, w6.e_2 completion) {
        return new ClearListenersContinuation(key, clearAfter, registry, listener, keepEntry, tag, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ClearListenersContinuation) create((y_2) p1, (w6.e_2) p2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x6.a_2 coroutine_suspended = x6.a_2.COROUTINE_SUSPENDED;
        c1.f_2.h0(result);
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
        if (clearAfter) {
            pending.remove(str);
        }
        return l_2.a;
    }
}
