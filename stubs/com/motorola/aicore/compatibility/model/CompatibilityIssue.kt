// Stand-in for the Motorola AI core SDK (device service com.motorola.aicore), which cannot be had here.
package com.motorola.aicore.compatibility.model

enum class CompatibilityIssue {
    SERVICE_DEPRECATED,
    SDK_MAJOR_DEPRECATED,
    SERVICE_MAJOR_DEPRECATED,
}
