// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.shaperecognition;

import android.content.Context;

import com.motorola.aiservices.sdk.model.AiStatus;

import kotlin.jvm.functions.Function1;

/** The shape recognition model: installed; the app asks only its status. */
public final class ShapeRecognitionModel {
    public ShapeRecognitionModel(Context context) {
    }

    public AiStatus getStatus() {
        return AiStatus.Available.INSTANCE;
    }

    /** Hands a model result to the caller's function. */
    public static void deliverResult(Function1<Object, ?> function, Object result) {
        function.invoke(result);
    }
}
