/*
 * Starts a ScrollWidthUpdateCoroutine on AppScope, passing the editor height read from the edit
 * composer at that moment. It is a two-argument suspend block whose scope argument is dropped.
 * create binds a fresh instance to a continuation, and invoke runs it straight away. It returns
 * Unit without waiting for the launched coroutine, so the scroll update's work happens afterward.
 */
package app.audio;

import app.actions.AppScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScope;

//noinspection KotlinInternalInJava
public final class PostEditorHeightCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ AudioRecordingController this$0;

    public PostEditorHeightCoroutine(AudioRecordingController audioRecordingController, Continuation continuation) {
        super(2, continuation);
        this.this$0 = audioRecordingController;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new PostEditorHeightCoroutine(this.this$0, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PostEditorHeightCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        KProperty[] kPropertyArr = AudioRecordingController.delegatedProperties;
        AudioRecordingController audioRecordingController = this.this$0;
        // The height is passed by value, so changes to the editor before the launched block runs
        // are not seen by it.
        AppScope.launch(new ScrollWidthUpdateCoroutine(audioRecordingController.getEditComposer().getEditorHeight(), audioRecordingController, null));
        return Unit.INSTANCE;
    }
}
