/*
 * Shares one OkHttpClient and a suspend helper that runs a blocking call on the IO dispatcher,
 * returning the body text or throwing HttpException for any non-2xx code. If the system property
 * garnovo.stub is set when Http is first used, an interceptor rewrites each request's scheme, host
 * and port to that base URL and puts the original host in X-Stub-Host.
 */
package com.garnovo.music.net

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Cliente HTTP mínimo. */
object Http {
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .retryOnConnectionFailure(true)
        .apply { System.getProperty("garnovo.stub")?.let { addInterceptor(toStub(it.toHttpUrl())) } }
        .build()

    val JSON = "application/json; charset=utf-8".toMediaType()

    suspend fun text(
        url: String,
        headers: Map<String, String> = emptyMap(),
        method: String = "GET",
        jsonBody: String? = null,
    ): String = withContext(Dispatchers.IO) {
        val req = Request.Builder().url(url)
            .header("User-Agent", "GARNOVO-Android/1.0 (+https://music.example)")
            .apply { headers.forEach { (k, v) -> header(k, v) } }
            .apply {
                // Only POST gets a body, defaulting to an empty JSON object; any other method
                // value is sent as GET, and jsonBody is then ignored.
                if (method == "POST") post((jsonBody ?: "{}").toRequestBody(JSON))
            }
            .build()
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            // The body is read before the status check so the exception carries the server's text;
            // a 2xx reply with no body yields an empty string.
            if (resp.code !in 200..299) throw HttpException(resp.code, body)
            body
        }
    }
}

/**
 * With the system property "garnovo.stub" (the stand-ins' base URL) every request goes to the
 * stand-in server instead, which learns the host that was asked from X-Stub-Host.
 */
private fun toStub(base: HttpUrl) = Interceptor { chain ->
    val req = chain.request()
    val url = req.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    chain.proceed(req.newBuilder().url(url).header("X-Stub-Host", req.url.host).build())
}
