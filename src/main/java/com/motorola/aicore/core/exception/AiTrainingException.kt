/*
 * Unchecked exception with a default training-failure message when none is given.
 */
package com.motorola.aicore.core.exception

class AiTrainingException(
    message: String = "Something went wrong while training the AI model",
) : RuntimeException(message)
