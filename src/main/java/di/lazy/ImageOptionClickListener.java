/*
 * One listener class serves all three option images, and the action index fixed at construction
 * picks the behavior. Index 0 starts captioning through the shared view model, or hands a model
 * status with ordinal 1 or 2 to AiModelManager and closes the dialog. Index 1 runs the positive
 * callback and any other value runs the negative callback; both then drop the bitmap and dismiss.
 * Dismissing fires the dialog's dismiss listener, which detaches the result observer.
 */
package di.lazy;

import ai.recognition.ImageCaptionViewModel;
import ai.recognition.TranscriptionStatus;
import ai.recognition.ModelUseCase;

import android.view.View;

import app.ai.AiModelManager;
import app.di.util.AccountUtils;


import com.motorola.aiservices.sdk.connection.AIConnectionState;

import kotlin.Unit;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;
import kotlin.Result;

/**
 * Handles clicks on the three option views of the image caption dialog.
 */
public final class ImageOptionClickListener implements View.OnClickListener {
    public final int action;
    public final ImageCaptionOptionsDialog host;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        int action = this.action;
        AlertDialog dialog = this.dialog;
        ImageCaptionOptionsDialog host = this.host;
        switch (action) {
            case 0: {
                AccountUtils.checkParameterNotNull(host, "this$0");
                AccountUtils.checkParameterNotNull(dialog, "$dialog");
                TranscriptionStatus modelStatus = host.modelStatus;
                int ordinal = modelStatus.ordinal();
                // Ordinals 1 and 2 go to the else branch. Every other status tries to caption in
                // place and leaves the dialog open.
                if (ordinal != 1 && ordinal != 2) {
                    ImageCaptionViewModel my = host.getViewModel();
                    // A click before the image has loaded, or after a failed load, does nothing.
                    if (my.bitmap != null) {
                        AIConnectionState aIConnectionState = my.connectionState;
                        // Three cases: when connected, applyCaption runs; a null state binds to
                        // the service with true and 120 and captions nothing on this click; any
                        // other state does nothing.
                        if (aIConnectionState == AIConnectionState.CONNECTED) {
                            my.applyCaption();
                        } else if (aIConnectionState == null) {
                            Object bindResult;
                            // The bind is wrapped so that a thrown exception becomes a Result
                            // failure and is only printed, and the click never propagates it.
                            try {
                                my.imageCaptionModel.bindToService(my, true, 120);
                                bindResult = Unit.INSTANCE;
                            } catch (Throwable throwable) {
                                bindResult = kotlin.ResultKt.createFailure(throwable);
                            }
                            Throwable error = (bindResult instanceof Result.Failure ? ((Result.Failure) bindResult).exception : null);
                            if (error != null) {
                                error.printStackTrace();
                            }
                        }
                    }
                } else {
                    ModelUseCase useCase = ModelUseCase.USE_CASE_IMAGE_CAPTION;
                    // The status is handed over together with the image-caption use case, and only
                    // then is the dialog dismissed.
                    AiModelManager.handleModelStatus(host.context, modelStatus, useCase);
                    dialog.dismiss();
                }
                break;
            }
            case 1: {
                AccountUtils.checkParameterNotNull(host, "this$0");
                AccountUtils.checkParameterNotNull(dialog, "$dialog");
                // The callback runs before the bitmap is cleared, so it can still read
                // getViewModel().bitmap.
                Function0 function0 = host.onPositiveAction;
                if (function0 != null) {
                    function0.invoke();
                }
                host.getViewModel().bitmap = null;
                dialog.dismiss();
                break;
            }
            // Any index other than 0 and 1 lands here, not only 2.
            default: {
                AccountUtils.checkParameterNotNull(host, "this$0");
                AccountUtils.checkParameterNotNull(dialog, "$dialog");
                Function0 function02 = host.onNegativeAction;
                if (function02 != null) {
                    function02.invoke();
                }
                host.getViewModel().bitmap = null;
                dialog.dismiss();
                break;
            }
        }
    }
    public ImageOptionClickListener(ImageCaptionOptionsDialog host, AlertDialog dialog, int action) {
        this.action = action;
        this.host = host;
        this.dialog = dialog;
    }
}
