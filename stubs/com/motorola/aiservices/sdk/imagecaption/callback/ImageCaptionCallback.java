// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.imagecaption.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.List;

public interface ImageCaptionCallback {
    void onBindResult(AIConnectionState result);

    /** The caption and the labels it was made from. */
    void onImageCaptionResult(String caption, List<String> labels);

    void onImageCaptionError(ErrorInfo errorInfo);
}
