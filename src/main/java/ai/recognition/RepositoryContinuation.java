/*
 * Holds the suspended state of SummarizationViewModel.fetchAccountIdToken: the resumed value, a
 * label and two view-model slots. When resumed, it marks its label and calls fetchAccountIdToken
 * again on the same view model with itself.
 */
package ai.recognition;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public SummarizationViewModel firstRepository;
    public Object result;
    public int label;
    public final SummarizationViewModel repository;
    public SummarizationViewModel secondRepository;

    public RepositoryContinuation(SummarizationViewModel summarizationViewModel, Continuation continuation) {
        super(continuation);
        this.repository = summarizationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchAccountIdToken(this);
    }


}
