// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.offlineaudiotranscribe.callback;

import com.motorola.aiservices.controller.offlineaudiotranscribe.model.Language;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.List;

public interface OfflineAudioTranscribeCallback {
    void onBindResult(AIConnectionState result);

    void onGetSupportedLanguagesResult(List<Language> languages);

    /** The transcript and its words with their times (JSON), or null times when none were asked for. */
    void onOfflineAudioTranscribeResult(String transcript, String timestamps);

    void onOfflineAudioTranscribeError(ErrorInfo errorInfo);

    /** The transcript of a stream so far; allChunksProcessed and isFinished are both true on its last update. */
    void onPartialTranscriptionUpdated(String transcript, String timestamps, boolean allChunksProcessed, boolean isFinished);

    void onPartialTranscriptionError(ErrorInfo errorInfo, Boolean lostTranscription);

    void onProgressUpdated(Integer percent);
}
