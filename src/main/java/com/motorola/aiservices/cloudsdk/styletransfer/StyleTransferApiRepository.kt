package com.motorola.aiservices.cloudsdk.styletransfer

import android.graphics.Bitmap
import android.util.Log
import com.motorola.aiservices.cloudsdk.model.ResultWrapper
import com.motorola.aiservices.cloudsdk.styletransfer.parser.RequestParser
import com.motorola.aiservices.sdk.core.log.Logger
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

class StyleTransferApiRepository(
    private val service: StyleTransferService,
    private val parser: RequestParser
)  {
    /**
     * Applies style transformations to images.
     *
     * @param source   The bitmap representing the source image.
     * @param target   The bitmap representing the target image.
     * @return A `ResultWrapper` containing the transformed image bitmap on success,
     *         or an error result if the operation fails.
     */
    suspend fun applyStyleTransfer(source: Bitmap, target: Bitmap): ResultWrapper<Bitmap> {
        // Failures from building the request, the call or decoding all end up as a ResultWrapper,
        // so this method throws only when the calling coroutine is cancelled.
        return try {
            val request = parser.getRequestBody(source, target) // step 1. Parse request

            val requestTag = Logger.tag
            if (Logger.DEBUG) {
                Log.d(requestTag, "request = $request")
            }

            // Because the call returns Response, a non-2xx status comes back here rather than as
            // an exception, and is left to decodeResponse.
            val response = service.applyStyle(request)          // step 2. API call to get styled image

            val responseTag = Logger.tag
            if (Logger.DEBUG) {
                // The body is read and logged only in debug builds.
                Log.d(responseTag, "response = ${response.body()}")
            }

            val bitmap = parser.decodeResponse(response)        // step 3. Parse decoded image

            ResultWrapper.Success(bitmap)

        } catch (th: Throwable) {
            when (th) {
                is CancellationException -> throw th
                is IOException   -> ResultWrapper.NetworkError
                is HttpException -> ResultWrapper.GenericError(th.code(), th)
                else             -> ResultWrapper.GenericError(null, th as? Exception)
            }
        }
    }

    suspend fun wakeUp(): ResultWrapper<Boolean> {
        return try {
            val response = service.wakeUp()
            // A non-2xx reply still yields Success(false); only thrown failures give an error
            // result.
            ResultWrapper.Success(response.isSuccessful)
        } catch (th: Throwable) {
            when (th) {
                is CancellationException -> throw th
                is IOException   -> ResultWrapper.NetworkError
                is HttpException -> ResultWrapper.GenericError(th.code(), th)
                else             -> ResultWrapper.GenericError(null, null)
            }
        }
    }
}
