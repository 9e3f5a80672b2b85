/*
 * Drains the controller's queue of pending recognized-text chunks into the editor and, when asked,
 * ends the recording session afterward. The loop stops as soon as the queue is empty or the
 * controller's starting flag goes false, so chunks queued after that stay put until the final
 * branch clears them. The final branch runs only while recording is active and resetCursor is
 * true: it sends an empty chunk with the reset flag, empties the queue, clears both state flags
 * and then tells the controller that recording stopped.
 */
package app.audio;

import android.util.Log;

import app.journal.util.LogTags;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

//noinspection KotlinInternalInJava
public final class DrainQueueCoroutine extends SuspendLambda implements Function1<Object, Object> {
    /**
     * When true, the drain also ends the session; create copies it into each new instance.
     */
    public final /* synthetic */ boolean $resetCursor;
    public final /* synthetic */ AudioRecordingController this$0;

    /**
     * Arity 1 marks this as a suspend block that takes nothing besides its continuation.
     */
    public DrainQueueCoroutine(AudioRecordingController audioRecordingController, boolean z, Continuation continuation) {
        super(1, continuation);
        this.this$0 = audioRecordingController;
        this.$resetCursor = z;
    }

    public final Continuation create(Continuation continuation) {
        return new DrainQueueCoroutine(this.this$0, this.$resetCursor, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // create builds a fresh instance bound to the given continuation, which then runs at once
        // with Unit as its input.
        return ((DrainQueueCoroutine) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block was resumed with a failure, before any controller state is
        // touched.
        ResultKt.throwOnFailure(obj);
        AudioRecordingController audioRecordingController = this.this$0;
        // Feed every queued chunk while audio is still starting
        while (audioRecordingController.pendingAudioChunks.peek() != null && audioRecordingController.isAudioStarting) {
            try {
                // The chunk is removed before it is appended, so a chunk whose append throws is
                // logged and dropped instead of being retried forever.
                String str2 = (String) audioRecordingController.pendingAudioChunks.peek();
                audioRecordingController.pendingAudioChunks.remove();
                Intrinsics.checkNotNull(str2);
                // false keeps the cursor where it is for ordinary chunks; only the closing call
                // below passes true.
                audioRecordingController.appendRecognizedText(str2, false);
            } catch (RuntimeException e) {
                StringBuilder sb = new StringBuilder("LAT: AudioRecordBuffer error: ");
                sb.append(e);
                Log.d(LogTags.callerTag(), sb.toString());
            }
        }
        if (audioRecordingController.isRecordingActive) {
            if (this.$resetCursor) {
                // Here the flag is always true, since this branch needs resetCursor. The flush
                // comes before the queue and flags are cleared, and onAudioRecordingStopped runs
                // last, when the controller already reports neither recording nor starting.
                audioRecordingController.appendRecognizedText("", this.$resetCursor);
                audioRecordingController.pendingAudioChunks.clear();
                audioRecordingController.isRecordingActive = false;
                audioRecordingController.isAudioStarting = false;
                audioRecordingController.onAudioRecordingStopped();
            }
        }
        return Unit.INSTANCE;
    }
}
