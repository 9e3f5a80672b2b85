package com.motorola.aiservices.cloudsdk.styletransfer

import com.motorola.aiservices.cloudsdk.styletransfer.model.StyleTransferRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Both calls return Response rather than the body, so callers read the HTTP status themselves
 * instead of receiving HttpException. Paths resolve against the Retrofit base URL.
 */
interface StyleTransferService {
    /**
     * Sends a POST request with a request body to apply a specified style
     * for motostylize model.
     *
     * @param body The request payload in JSON format.
     * @return A response of type <Any> containing the response data.
     */
    @POST("motostylize_motoapp")
    @Headers("Content-Type: application/json")
    suspend fun applyStyle( @Body body: StyleTransferRequestBody): Response<Any>

    /**
     * Sends a POST request to wake up the model.
     *
     * @param body Defaults to an empty JSON object.
     * @return A response of type <Any> containing the response data.
     */
    @POST("wakeup")
    @Headers("Content-Type: application/json")
    suspend fun wakeUp( @Body body: Any = Any()): Response<Any>
}
