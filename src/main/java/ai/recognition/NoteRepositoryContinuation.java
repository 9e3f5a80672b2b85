/*
 * Carries the suspended state of PkbViewModel.runPendingWork: the resumed value, a label and a
 * slot for the view model. When resumed, it re-enters that method on the owning view model.
 */
package ai.recognition;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NoteRepositoryContinuation extends ContinuationImpl {
    public final PkbViewModel ownerRepository;
    public PkbViewModel repository;
    public Object result;
    public int label;

    public NoteRepositoryContinuation(PkbViewModel pkbViewModel, Continuation continuation) {
        super(continuation);
        this.ownerRepository = pkbViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.ownerRepository.runPendingWork(this);
    }
}
