// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.livetranscription.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface LiveTranscriptionCallback {
    void onBindResult(AIConnectionState result);

    /** Text heard in the audio sent since the last result. */
    void onLiveTranscriptionResult(String text);

    /** Text heard at the end of the stream; null when there was none. */
    void onFinalLiveTranscriptionResult(String text);

    void onLiveTranscriptionError(ErrorInfo errorInfo);
}
