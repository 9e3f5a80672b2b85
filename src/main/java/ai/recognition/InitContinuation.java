/*
 * Holds the suspended state of SummarizationViewModel.runSummarization: the resumed value, a label
 * and spare slots. When resumed, it re-enters that method with itself.
 */
package ai.recognition;

import android.app.Application;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InitContinuation extends ContinuationImpl {
    public Application application;
    public SummarizationViewModel firstRepository;
    public Object result;
    public final SummarizationViewModel repository;
    public int label;

    public InitContinuation(SummarizationViewModel summarizationViewModel, Continuation continuation) {
        super(continuation);
        this.repository = summarizationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the lower label bits, then passes this same object back
        // into runSummarization.
        this.label |= Integer.MIN_VALUE;
        return SummarizationViewModel.runSummarization(this.repository, this);
    }

}
