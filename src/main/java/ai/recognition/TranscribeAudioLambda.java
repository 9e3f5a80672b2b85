/*
 * A suspend lambda that transcribes one audio file in one language through the offline
 * transcription model held by an OfflineTranscribeViewModel. It returns the model's result when
 * the call succeeds. On a missing model, a runtime failure or a lost service connection, it logs,
 * notifies the view model where needed and returns Unit instead. The model object doubles as a
 * lock, so transcriptions that lock on the same model run one at a time.
 */
package ai.recognition;

import android.os.DeadObjectException;
import android.util.Log;

import com.motorola.aiservices.controller.offlineaudiotranscribe.model.Language;
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel;

import app.journal.util.LogTags;

import java.io.File;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TranscribeAudioLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File audioFile;
    public final Language language;
    public final OfflineTranscribeViewModel transcriber;

    public TranscribeAudioLambda(OfflineTranscribeViewModel offlineTranscribeViewModel, File file, Language language, Continuation continuation) {
        super(2, continuation);
        this.transcriber = offlineTranscribeViewModel;
        this.audioFile = file;
        this.language = language;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        OfflineTranscribeViewModel offlineTranscribeViewModel = this.transcriber;
        // The model is read when the lambda runs, so a view model whose model is still null is
        // handled by the warning at the end.
        OfflineAudioTranscribeModel offlineAudioTranscribeModel = offlineTranscribeViewModel.model;
        if (offlineAudioTranscribeModel != null) {
            File file = this.audioFile;
            Language language = this.language;
            String str2;
            String strCallerTag = LogTags.callerTag();
            String str = "transcribeAudioFile, audioFile=" + file.getName();
            if (str == null || (str2 = str.toString()) == null) {
                str2 = "null";
            }
            Log.d(strCallerTag, str2);
            String strCallerTag2 = LogTags.callerTag();
            String str3 = "transcribeAudioFile, starting transcription".toString();
            Log.d(strCallerTag2, str3 == null ? "null" : str3);
            // Locking on the model serialises calls from any code that locks on the same instance,
            // including other runs of this lambda.
            synchronized (offlineAudioTranscribeModel) {
                try {
                    try {
                        // Makes the checked DeadObjectException catchable below
                        if (false) {
                            throw (DeadObjectException) null;
                        }
                        // The third argument is always true here, and the return value becomes the
                        // lambda's result unchanged.
                        result = offlineAudioTranscribeModel.applyOfflineAudioTranscribe(file, language, true);
                    } catch (RuntimeException e) {
                        String str5;
                        String strCallerTag3 = LogTags.callerTag();
                        String str4 = "transcribeAudioFile, unable to transcribe file=" + file.getPath() + ", e=" + e.getMessage();
                        if (str4 == null || (str5 = str4.toString()) == null) {
                            str5 = "null";
                        }
                        Log.d(strCallerTag3, str5);
                        // Passing null reports a failure with no ErrorInfo to the view model's
                        // error callback; the lambda then returns Unit.
                        offlineTranscribeViewModel.onOfflineAudioTranscribeError(null);
                        result = Unit.INSTANCE;
                    }
                } catch (DeadObjectException e2) {
                    String str7;
                    String strCallerTag4 = LogTags.callerTag();
                    String str6 = "transcribeAudioFile, service connection lost, attempting to rebind file=" + file.getPath() + ", e=" + e2.getMessage();
                    if (str6 == null || (str7 = str6.toString()) == null) {
                        str7 = "null";
                    }
                    Log.d(strCallerTag4, str7);
                    // Only a rebind is requested here, with false. This file is not submitted
                    // again by this method, so a caller wanting the transcript must run it again.
                    offlineTranscribeViewModel.bindToModel(false);
                    result = Unit.INSTANCE;
                }
            }
            return result;
        }
        String strCallerTag5 = LogTags.callerTag();
        String str8 = "transcribeAudioFile, unable to perform transcription".toString();
        Log.w(strCallerTag5, str8 == null ? "null" : str8);
        // Returns Unit without touching the view model, so no error callback fires when the model
        // is absent.
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TranscribeAudioLambda(this.transcriber, this.audioFile, this.language, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create copies the view model, file and language onto the caller's continuation, and the
        // copy runs at once with Unit.
        TranscribeAudioLambda transcribeAudioLambda = (TranscribeAudioLambda) create((CoroutineScope) obj, (Continuation) obj2);
        return transcribeAudioLambda.invokeSuspend(Unit.INSTANCE);
    }
}
