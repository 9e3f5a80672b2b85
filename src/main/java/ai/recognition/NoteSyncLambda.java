/*
 * A two-argument suspend lambda whose body matches NoteDateUpdateLambda: it passes the captured
 * note's id to PkbViewModel.deleteByType on the captured view model and ends with Unit, never
 * suspending. invoke creates a copy on the caller's continuation, runs it and returns Unit.
 */
package ai.recognition;

import model.NoteMetadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NoteSyncLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteMetadata metadata;
    public final PkbViewModel repository;
    public NoteSyncLambda(PkbViewModel pkbViewModel, NoteMetadata noteMetadata, Continuation continuation) {
        super(2, continuation);
        this.repository = pkbViewModel;
        this.metadata = noteMetadata;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        long j = this.metadata.id;
        // throwOnFailure above means a failed resume value stops the lambda before this delete
        // runs.
        PkbViewModel.deleteByType(this.repository, j);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoteSyncLambda(this.repository, this.metadata, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NoteSyncLambda noteSyncLambda = (NoteSyncLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's result is dropped; callers of invoke always get Unit.
        noteSyncLambda.invokeSuspend(unit);
        return unit;
    }
}
