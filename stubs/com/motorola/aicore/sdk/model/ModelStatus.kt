// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.model

data class ModelStatus(val useCase: UseCase, val status: AiStatus)
