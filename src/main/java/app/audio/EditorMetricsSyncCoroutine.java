/*
 * Refreshes the controller's cached editorHeight and editorWidth from the edit composer each time
 * it runs. It is a two-argument suspend block whose scope argument is dropped. create builds a new
 * instance around the given continuation, and invoke runs that instance right away. Both values
 * are read and stored with no suspension between them, and the block returns Unit.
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
public final class EditorMetricsSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ AudioRecordingController this$0;

    public EditorMetricsSyncCoroutine(AudioRecordingController audioRecordingController, Continuation continuation) {
        super(2, continuation);
        this.this$0 = audioRecordingController;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new EditorMetricsSyncCoroutine(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the continuation is used; the CoroutineScope argument is cast and then ignored.
        return ((EditorMetricsSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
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
