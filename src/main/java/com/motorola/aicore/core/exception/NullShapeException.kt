/*
 * NullPointerException subtype whose default message asks whether the input shape was set.
 */
package com.motorola.aicore.core.exception

class NullShapeException(
    message: String = "AIModel has null shape, did you set up the input shape?",
) : NullPointerException(message)
