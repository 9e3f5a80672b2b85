package network.http

import okhttp3.OkHttpClient

/** The metrics SDK's HTTP client, built once on first use. */
object NetworkClient {
    @JvmStatic
    val instance: OkHttpClient by lazy(HttpClientFactory.instance)
}
