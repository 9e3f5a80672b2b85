/*
 * Connects the app to the AI service's live transcription model and exposes the recognised text as
 * LiveData. A caller binds with bindToService, feeds audio through applyLiveTranscription and
 * unbinds with unbindFromService. The SDK reports the connection through onBindResult and text
 * through the partial and final result callbacks, each of which writes non-null text into
 * resultLiveData. connectionState gates binding and unbinding. finalResultReceived records that a
 * final result arrived since the last bind or unbind.
 */
package ai.recognition;

import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.E_2;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.di.note.FeatureFlags;
import app.di.util.AccountUtils;
import app.journal.util.LogTags;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.livetranscription.LiveTranscriptionModel;
import com.motorola.aiservices.sdk.livetranscription.callback.LiveTranscriptionCallback;

import java.nio.ByteBuffer;
import kotlin.Unit;

public final class LiveTranscriptionViewModel extends ViewModel implements LiveTranscriptionCallback {
    /**
     * Null until the first onBindResult; only that callback writes it, so bind and unbind calls do
     * not change it themselves.
     */
    public AIConnectionState connectionState;
    public boolean finalResultReceived;
    public final LiveTranscriptionModel liveTranscriptionModel;
    public final String logTag;
    public final MutableLiveData resultLiveData;

    /**
     * Same object as resultLiveData, handed out by getResults so callers observe the values
     * updateModelResult writes.
     */
    public final MutableLiveData exposedResult;
    public LiveTranscriptionViewModel(LiveTranscriptionModel liveTranscriptionModel) {
        AccountUtils.checkNotNullParameter(liveTranscriptionModel, "liveTranscription");
        this.liveTranscriptionModel = liveTranscriptionModel;
        this.resultLiveData = new MutableLiveData();
        this.exposedResult = this.resultLiveData;
        this.logTag = "LiveTranscriptionViewModel";
    }

    public final void applyLiveTranscription(ByteBuffer byteBuffer, boolean z) throws RemoteException {
        String str;
        // The buffer is logged only when the debug flag is on; the forwarding below always happens
        // and may throw RemoteException to the caller.
        if (FeatureFlags.isLiveTranscriptionViewModelDebugEnabled()) {
            String strCallerTag = LogTags.callerTag();
            String string = this.logTag + " applyLiveTranscription audioBuffer :" + byteBuffer;
            if (string == null || (str = string.toString()) == null) {
                str = "null";
            }
            Log.d(strCallerTag, str);
        }
        this.liveTranscriptionModel.applyLiveTranscription(byteBuffer, z);
    }

    public final void bindToService() {
        String str;
        String str2 = LogTags.callerTag();
        String string = E_2.p(new StringBuilder(), this.logTag, " bindToService");
        if (string == null || (str = string.toString()) == null) {
            str = "null";
        }
        Log.d(str2, str);
        // Skips binding when already CONNECTED. Before the first onBindResult the state is null,
        // so a second call made before that callback binds again.
        if (this.connectionState != AIConnectionState.CONNECTED) {
            Integer numValueOf = 120;
            // Passes this object as the callback, along with true and 120, to the SDK's
            // bindToService.
            this.liveTranscriptionModel.bindToService(this, true, numValueOf);
        }
        // Reset even when no bind happened, so isPaused reads false after every bindToService.
        this.finalResultReceived = false;
    }

    public final void unbindFromService() {
        String str;
        String str2 = LogTags.callerTag();
        String string = E_2.p(new StringBuilder(), this.logTag, " unbindFromService");
        if (string == null || (str = string.toString()) == null) {
            str = "null";
        }
        Log.d(str2, str);
        // Unbinds only while CONNECTED; connectionState is left as is here and changes only when
        // onBindResult next reports.
        if (this.connectionState == AIConnectionState.CONNECTED) {
            this.liveTranscriptionModel.unbindFromService();
            this.finalResultReceived = false;
        }
    }

    public final void updateModelResult(String str) {
        String str2;
        String str3 = LogTags.callerTag();
        String string = E_2.p(new StringBuilder(), this.logTag, " updateModelResult");
        if (string == null || (str2 = string.toString()) == null) {
            str2 = "null";
        }
        Log.d(str3, str2);
        MutableLiveData k2 = this.resultLiveData;
        // setValue delivers synchronously and is meant for the main thread, unlike postValue.
        k2.setValue(str);
    }

    @Override
    public final void onBindResult(AIConnectionState aIConnectionState) {
        String str;
        AccountUtils.checkNotNullParameter(aIConnectionState, "result");
        String strCallerTag = LogTags.callerTag();
        String string = this.logTag + " onBindResult result: " + aIConnectionState;
        if (string == null || (str = string.toString()) == null) {
            str = "null";
        }
        Log.d(strCallerTag, str);
        this.connectionState = aIConnectionState;
    }

    @Override
    public final void onFinalLiveTranscriptionResult(String str) {
        String str2 = "null";
        String str3 = this.logTag;
        if (FeatureFlags.isLiveTranscriptionViewModelDebugEnabled()) {
            String strCallerTag = LogTags.callerTag();
            String string = str3 + " final result = " + str;
            String str4;
            if (string == null || (str4 = string.toString()) == null) {
                str4 = "null";
            }
            Log.d(strCallerTag, str4);
        }
        Unit unit = null;
        // Non-null text, including an empty string, replaces the LiveData value; only null is
        // logged as an empty result.
        if (str != null) {
            updateModelResult(str);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            String strCallerTag2 = LogTags.callerTag();
            String string2 = E_2.o(str3, " Empty result");
            if (string2 != null) {
                String string3 = string2.toString();
                if (string3 != null) {
                    str2 = string3;
                }
            }
            Log.d(strCallerTag2, str2);
        }
        // Set whether or not text came, so a null final result still marks the session finished
        // for isPaused.
        this.finalResultReceived = true;
    }

    @Override
    public final void onLiveTranscriptionError(ErrorInfo errorInfo) {
        String str;
        String strCallerTag = LogTags.callerTag();
        // A null ErrorInfo is logged as the text null; errors only produce a log line and change
        // no state.
        String string = new StringBuilder()
                .append(this.logTag)
                .append(" onLiveTranscriptionError - ")
                .append(errorInfo != null ? errorInfo.getMessage() : null)
                .toString();
        if (string == null || (str = string.toString()) == null) {
            str = "null";
        }
        Log.d(strCallerTag, str);
    }

    @Override
    public final void onLiveTranscriptionResult(String str) {
        Unit unit;
        String str3;
        // Partial results take the same path as the final one but leave finalResultReceived
        // untouched.
        if (str != null) {
            updateModelResult(str);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            String strCallerTag = LogTags.callerTag();
            String string = E_2.p(new StringBuilder(), this.logTag, " Empty result");
            if (string == null || (str3 = string.toString()) == null) {
                str3 = "null";
            }
            Log.d(strCallerTag, str3);
        }
    }

    /* The text note's names: start and stop the live transcription, and its text. */

    public final void start() {
        bindToService();
    }

    public final void stop() {
        unbindFromService();
    }

    public final MutableLiveData getResults() {
        return this.exposedResult;
    }

    /* The merged note's names: the last result has come, and the recognizer is let go. */

    public final boolean isPaused() {
        // True from a final result until the next bindToService, or until an unbind made while
        // CONNECTED.
        return this.finalResultReceived;
    }

    public final void release() {
        stop();
    }
}
