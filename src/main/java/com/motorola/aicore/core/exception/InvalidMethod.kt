/*
 * Checked exception with a default invalid-for-runtime message when none is supplied.
 */
package com.motorola.aicore.core.exception

class InvalidMethod(
    message: String = "This method is not valid for this type of runtime",
) : Exception(message)
