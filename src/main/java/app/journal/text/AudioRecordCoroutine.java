/*
 * Coroutine body that calls writeAudioLoop once, feeding the recording service's AudioRecord into
 * the note helper's AudioRecorder. The helper is reached through the service's callbackRef, so if
 * that reference is unset or its helper has been collected, the body returns Unit without
 * recording. The body never suspends and runs to completion on whatever dispatcher launched it.
 */
package app.journal.text;

import android.media.AudioRecord;

import kotlinx.coroutines.CoroutineScope;
import app.di.util.AccountUtils;
import app.recorder.AudioRecorder;
import app.recorder.NoteRecordingHelper;
import com.motorola.journal.note.text.AudioRecordingForegroundService;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.lang.ref.Reference;

public final class AudioRecordCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AudioRecordingForegroundService service;

    public AudioRecordCoroutine(AudioRecordingForegroundService service, Continuation continuation) {
        super(2, continuation);
        this.service = service;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to the same service; the scope argument is not
        // kept.
        return new AudioRecordCoroutine(this.service, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance for this continuation and runs its body immediately, with Unit as
        // the starting value.
        return ((AudioRecordCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before any work starts.
        kotlin.ResultKt.throwOnFailure(obj);
        AudioRecordingForegroundService service = this.service;
        Reference callbackRef = service.callbackRef;
        if (callbackRef != null) {
            NoteRecordingHelper noteRecordingHelper = (NoteRecordingHelper) callbackRef.get();
            if (noteRecordingHelper != null) {
                AudioRecorder audioRecorder = noteRecordingHelper.audioRecorder;
                AudioRecord audioRecord = service.audioRecord;
                // audioRecord is expected to be set by the service before this runs, and it is
                // checked with requireNonNull before the loop gets it.
                AccountUtils.requireNonNull(audioRecord);
                AudioRecorder.writeAudioLoop(audioRecorder, audioRecord);
            }
        }
        return Unit.INSTANCE;
    }
}
