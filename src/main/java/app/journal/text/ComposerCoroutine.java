/*
 * Single-argument suspend lambda that runs the activity's EditTextComposer through
 * CoroutineUtils.runComposer and returns Unit without suspending.
 */
package app.journal.text;

import common.CoroutineUtils;
import app.di.util.AccountUtils;
import com.motorola.journal.note.text.TextNoteActivity;
import com.motorola.journal.note.text.composer.EditTextComposer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class ComposerCoroutine extends SuspendLambda implements Function1<Object, Object> {

    public final TextNoteActivity activity;

    public ComposerCoroutine(TextNoteActivity activity, Continuation continuation) {
        super(1, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Only the activity is copied, so each run reads activity.composer fresh at the moment it
        // executes.
        return new ComposerCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((ComposerCoroutine) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        EditTextComposer editTextComposer = this.activity.composer;
        if (editTextComposer != null) {
            CoroutineUtils.runComposer(editTextComposer);
            return Unit.INSTANCE;
        }
        // composer must be initialized before this runs; otherwise throwUninitialized is called
        // with the property name. The throw null after it ends that path, because the method must
        // return or throw; if it were reached, it would throw NullPointerException.
        AccountUtils.throwUninitialized("composer");
        throw null;
    }
}
