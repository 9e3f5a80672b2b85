// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.sdk.styletransfer;

import kotlin.jvm.functions.Function1;

/** The style-transfer model; of it only the hand-over of its answers to the caller's functions is used. */
public final class StyleTransferModel {
    private StyleTransferModel() {
    }

    /** Hands a model result to the caller's function. */
    public static void deliverResult(Function1<Object, ?> function, Object result) {
        function.invoke(result);
    }

    /** Hands a connection state to the caller's function. */
    public static void deliverResponse(Function1<Object, ?> function, Object response) {
        function.invoke(response);
    }
}
