package ai.recognition;

import notes.NoteMetadata;

/**
 * Despite its name, this calls deleteByType with the note's id. Its body matches NoteSyncLambda.
 */
public final class NoteDateUpdateLambda extends y6.i_2 implements E6.p_2 {
    public final NoteMetadata metadata;
    public final PkbViewModel repository;
    public NoteDateUpdateLambda(PkbViewModel pkbViewModel, NoteMetadata noteMetadata, w6.e_2 continuation) {
        super(2, continuation);
        this.repository = pkbViewModel;
        this.metadata = noteMetadata;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x6.a_2 coroutineSingletons = x6.a_2.COROUTINE_SUSPENDED;
        coroutine.CoroutineUtils.throwOnFailure(obj);
        long j = this.metadata.id;
        PkbViewModel.deleteByType(this.repository, j);
        return s6.l_2.a;
    }

    @Override
    public final w6.e_2 create(Object obj, w6.e_2 continuation) {
        return new NoteDateUpdateLambda(this.repository, this.metadata, continuation);
    }

    /**
     * The return value of invokeSuspend is discarded, and Unit is always returned.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        NoteDateUpdateLambda noteDateUpdateLambda = (NoteDateUpdateLambda) create((O6.y_2) obj, (w6.e_2) obj2);
        s6.l_2 unit = s6.l_2.a;
        noteDateUpdateLambda.invokeSuspend(unit);
        return unit;
    }
}
