// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.sdk.summarization

enum class SummarizationType {
    NOTES,
}
