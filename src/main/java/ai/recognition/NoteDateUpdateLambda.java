/*
 * A two-argument suspend lambda that calls PkbViewModel.deleteByType with the captured note's id
 * and then finishes with Unit, without suspending. create copies the captured view model and
 * metadata onto a new continuation. invoke builds such a copy and runs it immediately.
 */
package ai.recognition;

import model.NoteMetadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NoteDateUpdateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteMetadata metadata;
    public final PkbViewModel repository;
    public NoteDateUpdateLambda(PkbViewModel pkbViewModel, NoteMetadata noteMetadata, Continuation continuation) {
        super(2, continuation);
        this.repository = pkbViewModel;
        this.metadata = noteMetadata;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Only the id is read from the metadata; the rest of it plays no part in the call.
        long j = this.metadata.id;
        PkbViewModel.deleteByType(this.repository, j);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoteDateUpdateLambda(this.repository, this.metadata, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NoteDateUpdateLambda noteDateUpdateLambda = (NoteDateUpdateLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded and Unit is returned in its place.
        noteDateUpdateLambda.invokeSuspend(unit);
        return unit;
    }
}
