package network.http

import okhttp3.Interceptor
import okhttp3.Response

/** Every metrics request asks for and sends JSON. */
internal class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
