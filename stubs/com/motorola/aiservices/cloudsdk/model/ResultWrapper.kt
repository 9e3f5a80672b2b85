// Stand-in for the Motorola AI services SDK (device service com.motorola.aiservices), which cannot be had here.
package com.motorola.aiservices.cloudsdk.model

/** Outcome of a cloud call: its value, an I/O failure, or another failure with the HTTP code if any. */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class GenericError(val code: Int? = null, val error: Throwable? = null) : ResultWrapper<Nothing>()
    data object NetworkError : ResultWrapper<Nothing>()
}
