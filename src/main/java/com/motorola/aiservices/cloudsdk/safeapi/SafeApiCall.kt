package com.motorola.aiservices.cloudsdk.safeapi

import com.motorola.aiservices.cloudsdk.model.ResultWrapper
import retrofit2.HttpException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * I/O failures become NetworkError and HTTP failures keep their status code. Cancellation is
 * rethrown. Any other throwable becomes GenericError with neither code nor cause.
 */
suspend inline fun <T : Any> safeApiCall(call: suspend () -> T): ResultWrapper<T> {
    return try {
        ResultWrapper.Success(call.invoke())
    } catch (throwable: Throwable) {
        when (throwable) {
            is CancellationException -> throw throwable
            is IOException -> ResultWrapper.NetworkError
            is HttpException -> ResultWrapper.GenericError(throwable.code(), throwable)
            else -> ResultWrapper.GenericError(null, null)
        }
    }
}
