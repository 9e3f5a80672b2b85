/*
 * Checks whether an AI use case can run against the installed AI core service package. The
 * constructor reads that package's version name, or uses "0" when the text-similarity intent
 * cannot be resolved. getModelFinalStatus compares this version with the use case's minimum and
 * then with a fixed SDK major. It returns an Incompatible status for the first check that fails.
 */
package com.motorola.aicore.compatibility

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.motorola.aicore.compatibility.model.CompatibilityIssue
import com.motorola.aicore.sdk.core.extensions.isServiceIntentCallable
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.ModelStatus
import com.motorola.aicore.sdk.model.UseCase

class CompatibilityChecker(
    private val context: Context,
) {

    /**
     * Read once in the constructor; the !! throws if the package reports no version name.
     */
    private val serviceVersionName: String =
        if (isAiServicesInstalled()) {
            val info = context.packageManager.getPackageInfo(
                AI_CORE_PACKAGE, 0
            )
            info.versionName!!
        } else {
            "0"
        }

    /**
     * Parses the text before the first dot as an Int, so "1.0.19" gives 1.
     */
    private fun getMajorValue(version: String): Int = version.split(".").first().toInt()

    // Compares the dot-separated numeric parts before the first "-", one part at a time
    private fun compareVersions(a: String, b: String): Int {
        val x = a.substringBefore("-").split(".").map { p -> p.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        val y = b.substringBefore("-").split(".").map { p -> p.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        // Missing parts count as 0, so "1.0" equals "1.0.0", and "1.2-beta" is below "1.10"
        // because 2 < 10.
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun isAiServicesInstalled(): Boolean = isServiceAvailable(UseCase.TEXT_SIMILARITY)

    /**
     * Resolves the action only within the AI core package.
     */
    private fun isIntentCallable(action: String): Boolean {
        val intent = Intent(action).apply {
            `package` = AI_CORE_PACKAGE
        }
        val packageManager: PackageManager = context.packageManager
        return packageManager.isServiceIntentCallable(intent)
    }

    fun getModelFinalStatus(modelStatus: ModelStatus): ModelStatus {
        val minServiceVersion = modelStatus.useCase.minSupportedVersion
        val actualServiceMajor = getMajorValue(serviceVersionName)
        val sdkServiceMajor = getMajorValue("1.0.19")
        return when {
            // This check runs first, so an outdated service reports SERVICE_DEPRECATED even when
            // the majors also differ. An uninstalled service has version "0" and fails here for
            // any minimum with a nonzero part.
            compareVersions(serviceVersionName, minServiceVersion) < 0 -> {
                ModelStatus(
                    modelStatus.useCase,
                    AiStatus.Incompatible(CompatibilityIssue.SERVICE_DEPRECATED)
                )
            }

            // For example, service "2.3.0" against SDK major 1 gives SDK_MAJOR_DEPRECATED.
            actualServiceMajor > sdkServiceMajor -> {
                ModelStatus(
                    modelStatus.useCase,
                    AiStatus.Incompatible(CompatibilityIssue.SDK_MAJOR_DEPRECATED)
                )
            }

            actualServiceMajor < sdkServiceMajor -> {
                ModelStatus(
                    modelStatus.useCase,
                    AiStatus.Incompatible(CompatibilityIssue.SERVICE_MAJOR_DEPRECATED)
                )
            }

            else -> {
                modelStatus
            }
        }
    }

    fun isServiceAvailable(useCase: UseCase): Boolean = isIntentCallable(useCase.intent)

    companion object {
        private const val AI_CORE_PACKAGE = "com.motorola.aicore"
    }
}
