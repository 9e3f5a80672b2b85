package com.motorola.journal.note;

import android.view.View;

import com.motorola.journal.R;

import common.CoroutineUtils;

/**
 * Looks up back_root and passes it, the address_exception text and 0 to U2.n_2.f, then calls g on
 * the result.
 */
public final class SnackbarCoroutine extends y6.i_2 implements E6.p_2 {
    public final NoteActivityHelper host;

    public SnackbarCoroutine(NoteActivityHelper noteActivityHelper, w6.e_2 continuation) {
        super(2, continuation);
        this.host = noteActivityHelper;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 continuation) {
        return new SnackbarCoroutine(this.host, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance bound to the same host before running it.
        return ((SnackbarCoroutine) create((O6.y_2) scope, (w6.e_2) continuation)).invokeSuspend(s6.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before any view is touched.
        CoroutineUtils.throwOnFailure(obj);
        View view = this.host.activity.findViewById(R.id.back_root);
        int[] attrs = U2.n_2.D;
        U2.n_2.f(view, view.getResources().getText(R.string.address_exception), 0).g();
        return s6.l_2.a;
    }
}
