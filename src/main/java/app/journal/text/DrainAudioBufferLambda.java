/*
 * Moves queued strings from the activity's pendingTexts into the note and then completes a
 * requested stop. Each pass takes the head of the queue and appends it with false. After the loop,
 * if stopRequested is set and the stop argument is true, it appends an empty string with true. It
 * then empties the queue, clears stopRequested and audioStopped, and calls
 * onAudioRecordingStopped.
 */
package app.journal.text;

import android.util.Log;

import com.motorola.journal.note.text.TextNoteActivity;

import app.journal.util.LogTags;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DrainAudioBufferLambda extends SuspendLambda implements Function1<Object, Object> {
    public final TextNoteActivity activity;
    /**
     * When false, the block drains without finishing a stop, and stopRequested stays as it is even
     * if set.
     */
    public final boolean stop;

    public DrainAudioBufferLambda(TextNoteActivity textNoteActivity, boolean stop, Continuation continuation) {
        super(1, continuation);
        this.activity = textNoteActivity;
        this.stop = stop;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new DrainAudioBufferLambda(this.activity, this.stop, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        DrainAudioBufferLambda drainAudioBufferLambda = (DrainAudioBufferLambda) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        drainAudioBufferLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        while (true) {
            TextNoteActivity textNoteActivity = this.activity;
            // Drains only while audioStopped is clear. An empty queue or a set flag ends the
            // loop, and anything left stays queued.
            if (textNoteActivity.pendingTexts.peek() == null || textNoteActivity.audioStopped) {
                break;
            }
            try {
                // Lets the handler below compile; appendText may throw InterruptedException undeclared.
                if (false) {
                    throw (InterruptedException) null;
                }
                // The peek in the loop test found a non-null head just before this, so remove
                // takes that same element and does not meet an empty queue unless another thread
                // emptied it meanwhile.
                String str = (String) textNoteActivity.pendingTexts.peek();
                textNoteActivity.pendingTexts.remove();
                Intrinsics.checkNotNull(str);
                textNoteActivity.appendText(str, false);
            } catch (InterruptedException e) {
                Log.d(LogTags.callerTag(), "LAT: AudioRecordBuffer error: " + e);
            }
        }
        TextNoteActivity textNoteActivity2 = this.activity;
        if (textNoteActivity2.stopRequested && this.stop) {
            // The closing append with an empty string and true runs before the queue is cleared.
            // audioStopped is then reset, so its flag does not block a later drain.
            textNoteActivity2.appendText("", true);
            textNoteActivity2.pendingTexts.clear();
            textNoteActivity2.stopRequested = false;
            textNoteActivity2.audioStopped = false;
            textNoteActivity2.onAudioRecordingStopped();
        }
        return Unit.INSTANCE;
    }
}
