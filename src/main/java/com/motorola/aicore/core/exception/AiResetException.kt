/*
 * Unchecked exception with a default reset-failure message when none is given.
 */
package com.motorola.aicore.core.exception

class AiResetException(
    message: String = "Something went wrong while resetting the AI model",
) : RuntimeException(message)
