/*
 * Builds an OkHttp client with a 5 s connect timeout, one-minute read and call timeouts, full body
 * logging and a RequestInterceptor; invoke and createClient both build a new client on each call.
 */
package network.http

import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal class HttpClientFactory(arity: Int) :
    Lambda<OkHttpClient>(arity), Function0<OkHttpClient> {
    override fun invoke(): OkHttpClient {
        return createClient()
    }

    companion object {
        @JvmField
        val instance: HttpClientFactory = HttpClientFactory(0)

        @JvmStatic
        fun createClient(): OkHttpClient {
            val logger = HttpLoggingInterceptor()
            logger.level = HttpLoggingInterceptor.Level.BODY

            val client = OkHttpClient.Builder()
            client.connectTimeout(5000L, TimeUnit.MILLISECONDS)
            // Application interceptors run in the order added, so the logger sees each request
            // before RequestInterceptor changes it and sees the response after it returns.
            client.addInterceptor(logger)
            client.readTimeout(1L, TimeUnit.MINUTES)
            // callTimeout caps the whole call, so connecting, sending and reading together cannot
            // exceed one minute.
            client.callTimeout(1L, TimeUnit.MINUTES)
            client.interceptors().add(RequestInterceptor())
            return client.build()
        }
    }
}
