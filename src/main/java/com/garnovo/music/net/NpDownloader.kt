/*
 * Adapts NewPipe Extractor's Downloader to a supplied OkHttpClient: execute turns the extractor's
 * request into an OkHttp request, runs it synchronously, and maps the reply back into the
 * extractor's Response, turning HTTP 429 into ReCaptchaException.
 */
package com.garnovo.music.net

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException

/** Downloader que usa NewPipe Extractor usando nuestro OkHttp. */
class NpDownloader(private val client: OkHttpClient) : Downloader() {

    override fun execute(request: Request): Response {
        val method = request.httpMethod()
        val data = request.dataToSend()
        val body: RequestBody? = when {
            data != null -> data.toRequestBody()
            // OkHttp rejects POST and PUT without a body, so an empty one is sent when there is no
            // data.
            method == "POST" || method == "PUT" -> ByteArray(0).toRequestBody()
            else -> null
        }

        val builder = okhttp3.Request.Builder()
            .method(method, body)
            .url(request.url())
            .header("User-Agent", browserUa)

        for ((name, values) in request.headers()) {
            // Headers from the request replace any earlier value, including the default
            // User-Agent, while repeated values for one name are all kept.
            builder.removeHeader(name)
            for (v in values) builder.addHeader(name, v)
        }

        client.newCall(builder.build()).execute().use { resp ->
            if (resp.code == 429) {
                throw ReCaptchaException("reCaptcha Challenge requested", request.url())
            }
            val text = resp.body?.string()
            return Response(
                resp.code, resp.message, resp.headers.toMultimap(), text,
                resp.request.url.toString(),
            )
        }
    }

    private val browserUa =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0"
}
