/*
 * Coroutine body that, when the fragment has a context and an activity can be resolved from it,
 * passes the view model's categories and the activity lifecycle to d_2.E. It combines the result
 * with a new NoteSelectionCollector through c_2.N0 and hands that, with the activity's lifecycle
 * scope, to c_2.E0. It returns Unit in every case.
 */
package notes.ui;

import kotlin.jvm.functions.Function2;

import app.actions.AppScope;
import kotlinx.coroutines.CoroutineScope;
import app.di.note.NoteViewModel;
import app.di.util.AccountUtils;

import kotlinx.coroutines.flow.Flow;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;


import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.motorola.journal.fragment.notes.NotesFragment;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class NotesLifecycleCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NotesFragment fragment;

    public NotesLifecycleCollector(NotesFragment notesFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = notesFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotesLifecycleCollector(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        NotesFragment notesFragment = this.fragment;
        Context context = notesFragment.getContext();
        // A detached fragment with no context makes this a silent no-op rather than an error.
        if (context != null) {
            ComponentActivity activity = d_2.F(context);
            if (activity != null) {
                Flow flow = d_2.E(
                        ((NoteViewModel) notesFragment.categoryRepository.getValue()).categories,
                        activity.getLifecycle());
                NoteSelectionCollector selectionCollector =
                        new NoteSelectionCollector(this.fragment, null);
                Flow builder = c_2.N0(
                        selectionCollector,
                        flow);
                NotesFragment notesFragment2 = this.fragment;
                // The activity is resolved a second time from requireContext, and checkNotNull
                // asserts this result.
                FragmentActivity fragmentActivity = d_2.F(notesFragment2.requireContext());
                AccountUtils.checkNotNull(fragmentActivity);
                c_2.E0(builder, AppScope.lifecycleScope(fragmentActivity));
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance runs the body directly, which returns Unit without suspending.
        return ((NotesLifecycleCollector) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }
}
