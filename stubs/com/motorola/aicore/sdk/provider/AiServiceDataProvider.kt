// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.provider

import android.content.Context
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.ModelStatus
import com.motorola.aicore.sdk.model.UseCase
import java.util.concurrent.atomic.AtomicLong

/** What the service publishes about its models: every model is installed, and job ids count up from 1. */
class AiServiceDataProvider(context: Context) {

    fun getModelStatus(useCase: UseCase): ModelStatus = ModelStatus(useCase, AiStatus.Available)

    fun getNewJobId(): Long = lastJobId.incrementAndGet()

    private companion object {
        /** Shared by all clients, as the service hands out each id once. */
        val lastJobId = AtomicLong()
    }
}
