/*
 * Copies the edit composer's current editor height and width into the controller's cached
 * editorHeight and editorWidth fields. It is a two-argument suspend block whose scope argument is
 * not kept. create binds a fresh instance to the continuation, and invoke starts it at once with
 * Unit. Nothing in it suspends, so both fields are written in one pass, height first, and the
 * block returns Unit.
 */
package app.audio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScope;

//noinspection KotlinInternalInJava
public final class EditorMetricsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ AudioRecordingController this$0;

    public EditorMetricsCoroutine(AudioRecordingController audioRecordingController, Continuation continuation) {
        super(2, continuation);
        this.this$0 = audioRecordingController;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new EditorMetricsCoroutine(this.this$0, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast but dropped; only the continuation reaches the new instance.
        return ((EditorMetricsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        KProperty[] kPropertyArr = AudioRecordingController.delegatedProperties;
        AudioRecordingController audioRecordingController = this.this$0;
        audioRecordingController.editorHeight = audioRecordingController.getEditComposer().getEditorHeight();
        audioRecordingController.editorWidth = audioRecordingController.getEditComposer().getWidth();
        return Unit.INSTANCE;
    }
}
