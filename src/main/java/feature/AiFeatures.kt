package feature

import ai.recognition.ModelUseCase
import ai.recognition.TranscriptionStatus
import android.content.Context
import app.ai.AiModelManager

/** Whether an AI use case is supported here: AiModelManager's model status for it. */
object AiFeatures {
    @JvmStatic
    fun support(context: Context, useCase: ModelUseCase): TranscriptionStatus = AiModelManager.getInstance(context, useCase)
}
