/*
 * Checked exception with a default unsupported-runtime message when none is given.
 */
package com.motorola.aicore.core.exception

class UnsupportedRunTime(
    message: String = "This runtime is not supported by this backend"
) : Exception(message)
