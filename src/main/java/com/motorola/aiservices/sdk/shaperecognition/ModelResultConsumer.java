/*
 * Wraps a Function1 with a fixed integer selector so it can serve either as a Kotlin function or
 * as an RxJava Consumer. As a Consumer, accept uses the selector to pick one of thirteen static
 * delivery methods across seven model classes, passing the emitted value and the wrapped function
 * to it. As a function, invoke just forwards to the wrapped function. The selector is set once in
 * the constructor and never changes, so one instance always routes to the same model method.
 */
package com.motorola.aiservices.sdk.shaperecognition;

import kotlin.jvm.functions.Function1;

import com.motorola.aiservices.sdk.sketch.SketchModel;
import com.motorola.aiservices.sdk.styletransfer.StyleTransferModel;
import com.motorola.aiservices.sdk.styletransferalt.StyleTransferAltModel;
import com.motorola.aiservices.sdk.superresolution.SuperResolutionModel;
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel;
import com.motorola.aiservices.sdk.wrinkleremoval.WrinkleRemovalModel;
import com.motorola.journal.drive.SignInActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class ModelResultConsumer implements Function1, Consumer {
    /**
     * Callback handed to whichever delivery method accept selects, and called directly by invoke.
     */
    public final Function1 function;
    /**
     * Selects the delivery target in accept; despite the name it is only read, never updated.
     */
    public final int initialState;

    /**
     * Selector comes first, then the function; for example, 3 routes every emitted value to
     * StyleTransferModel.deliverResult.
     */
    public ModelResultConsumer(int initialState, Function1 function) {
        this.initialState = initialState;
        this.function = function;
    }

    @Override // consumers.ValueConsumer
    public final void accept(Object obj) {
        int state = this.initialState;
        Function1 function = this.function;
        // Selects which model's result handler receives the value
        switch (state) {
            case 0:
                ShapeRecognitionModel.deliverResult(function, obj);
                return;
            case 1:
                SketchModel.deliverResult(function, obj);
                return;
            case 2:
                SketchModel.deliverResponse(function, obj);
                return;
            case 3:
                StyleTransferModel.deliverResult(function, obj);
                return;
            case 4:
                StyleTransferModel.deliverResponse(function, obj);
                return;
            case 5:
                StyleTransferAltModel.deliverResponse(function, obj);
                return;
            case 6:
                StyleTransferAltModel.deliverResult(function, obj);
                return;
            case 7:
                SuperResolutionModel.deliverResult(function, obj);
                return;
            case 8:
                SuperResolutionModel.deliverResponse(function, obj);
                return;
            case 9:
                TextRecognitionModel.deliverResponse(function, obj);
                return;
            case 10:
                TextRecognitionModel.deliverResult(function, obj);
                return;
            case 11:
                WrinkleRemovalModel.deliverResponse(function, obj);
                return;
            // Covers 12 and every other value, including negatives, so an out-of-range selector
            // lands on WrinkleRemovalModel.deliverResult rather than failing.
            default:
                WrinkleRemovalModel.deliverResult(function, obj);
                return;
        }
    }

    /**
     * Ignores the selector and returns whatever the wrapped function returns for obj.
     */
    @Override // callbacks.ValueCallback
    public final Object invoke(Object obj) {
        int initMarker = SignInActivity.UNSET;
        Function1 function = this.function;
        return function.invoke(obj);
    }
}
