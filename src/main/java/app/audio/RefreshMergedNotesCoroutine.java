/*
 * Asks the merged-notes activity linked to the controller's container to refresh its toolbar. It
 * is a two-argument suspend block that drops its scope argument. create binds a fresh instance to
 * a continuation, and invoke runs it at once. The value that d_2.F returns for the container is
 * cast to MergedNotesActivity, so the block throws a ClassCastException if that value is another
 * type. The block does nothing beyond the single updateToolBar call.
 */
package app.audio;

import com.motorola.journal.MergedNotesActivity;

import com.bumptech.glide.d_2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

//noinspection KotlinInternalInJava
public final class RefreshMergedNotesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ AudioRecordingController this$0;

    public RefreshMergedNotesCoroutine(AudioRecordingController audioRecordingController, Continuation continuation) {
        super(2, continuation);
        this.this$0 = audioRecordingController;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshMergedNotesCoroutine(this.this$0, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshMergedNotesCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AudioRecordingController audioRecordingController = this.this$0;
        ((MergedNotesActivity) d_2.F(audioRecordingController.container)).updateToolBar();
        return Unit.INSTANCE;
    }
}
