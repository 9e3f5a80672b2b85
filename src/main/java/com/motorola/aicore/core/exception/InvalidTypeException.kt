/*
 * Checked exception that defaults to the message "Invalid Type" when none is given.
 */
package com.motorola.aicore.core.exception

class InvalidTypeException(
    message: String = "Invalid Type",
) : Exception(message)
