/*
 * Turns the AI service SDK's model status into answers the app can act on: a yes/no for shape and
 * text recognition, and a TranscriptionStatus for any AiStatus. Each availability check builds a
 * fresh model from the given context and asks for its status. Any Throwable raised on the way
 * becomes a Kotlin Result failure, which is printed, logged and read as unavailable. The remaining
 * methods pass status refresh and user messaging straight to AiModelManager.
 */
package ai.recognition;

import android.content.Context;
import android.util.Log;

import com.motorola.aiservices.sdk.model.AiStatus;
import com.motorola.aiservices.sdk.shaperecognition.ShapeRecognitionModel;
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel;

import app.ai.AiModelManager;
import app.di.util.AccountUtils;
import app.journal.util.JournalLog;
import app.journal.util.LogTags;

import kotlin.Result;

public abstract class AiAvailabilityChecker {

    public static final boolean isShapeRecognitionAvailable(Context context) {
        Object aiSt;
        AccountUtils.checkNotNullParameter(context, "context");
        try {
            // Construction and getStatus both sit inside the try, so a failure in either lands in
            // the catch and never reaches the caller.
            aiSt = new ShapeRecognitionModel(context).getStatus();
        } catch (Throwable th) {
            aiSt = kotlin.ResultKt.createFailure(th);
        }
        Throwable thA = (aiSt instanceof Result.Failure ? ((Result.Failure) aiSt).exception : null);
        if (thA != null) {
            thA.printStackTrace();
            Log.e(LogTags.callerTag(), "ShapeRecognitionModel unavailable".toString(), null);
        }
        // A failure is swapped for null before the comparison, so only AiStatus.Available yields
        // true; Uninstalled, Downloading or an error all give false.
        return AccountUtils.areEqual(aiSt instanceof Result.Failure ? null : aiSt, AiStatus.Available.INSTANCE);
    }

    public static final TranscriptionStatus toAvailability(AiStatus aiStatus) {
        AccountUtils.checkNotNullParameter(aiStatus, "status");
        JournalLog.logDebugWithTag("##AIService##", "AiStatus : " + aiStatus);
        // Tests Available, Uninstalled and Downloading in that order, and anything else falls
        // through to NOT_SUPPORTED. For example, Downloading maps to DOWNLOADING, while an
        // unrecognised status is reported as unsupported.
        return AccountUtils.areEqual(aiStatus, AiStatus.Available.INSTANCE) ? TranscriptionStatus.AVAILABLE : AccountUtils.areEqual(aiStatus, AiStatus.Uninstalled.INSTANCE) ? TranscriptionStatus.UNINSTALLED : AccountUtils.areEqual(aiStatus, AiStatus.Downloading.INSTANCE) ? TranscriptionStatus.DOWNLOADING : TranscriptionStatus.NOT_SUPPORTED;
    }

    public static final boolean isTextRecognitionAvailable(Context context) {
        Object aiSt;
        AccountUtils.checkNotNullParameter(context, "context");
        try {
            // Same pattern as the shape check, but for the text recognition model that isSupported
            // relies on.
            aiSt = new TextRecognitionModel(context).getStatus();
        } catch (Throwable th) {
            aiSt = kotlin.ResultKt.createFailure(th);
        }
        Throwable thA = (aiSt instanceof Result.Failure ? ((Result.Failure) aiSt).exception : null);
        if (thA != null) {
            thA.printStackTrace();
            Log.e(LogTags.callerTag(), "TextRecognitionModel unavailable".toString(), null);
        }
        return AccountUtils.areEqual(aiSt instanceof Result.Failure ? null : aiSt, AiStatus.Available.INSTANCE);
    }

    /** Whether OCR can run: the text recognition model is available. */
    public static final boolean isSupported(Context context) {
        return isTextRecognitionAvailable(context);
    }

    /* The merged note's names: refresh a model status, and tell the user about a missing model. */

    public static final TranscriptionStatus check(Context context, TranscriptionStatus status, ModelUseCase useCase) {
        return AiModelManager.resolveModelStatus(context, status, useCase);
    }

    public static final void showUnavailable(Context context, TranscriptionStatus status, ModelUseCase useCase) {
        AiModelManager.handleModelStatus(context, status, useCase);
    }
}
