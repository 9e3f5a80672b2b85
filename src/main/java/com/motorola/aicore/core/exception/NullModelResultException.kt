/*
 * Extends NullPointerException, so NPE catch blocks also catch it, and it supplies a default
 * message.
 */
package com.motorola.aicore.core.exception

class NullModelResultException(
    message: String = "AIModel returned a null output",
) : NullPointerException(message)
