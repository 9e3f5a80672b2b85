// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.textrecognition.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;

public interface TextRecognitionCallback {
    void onBindResult(AIConnectionState result);

    /** The text read from the image, lines separated by newlines; empty when it holds none. */
    void onTextRecognitionResult(String text);
}
