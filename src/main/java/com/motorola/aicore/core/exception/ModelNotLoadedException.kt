/*
 * Checked exception with a default model-not-loaded message when none is given.
 */
package com.motorola.aicore.core.exception

class ModelNotLoadedException(
    message: String = "Model not loaded yet",
) : Exception(message)
