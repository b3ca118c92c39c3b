// Stand-in for NewPipe Extractor's downloader API (Downloader, Request, Response), which the app's
// NpDownloader implements with OkHttp.
package org.schabi.newpipe.extractor.downloader

abstract class Downloader {
    abstract fun execute(request: Request): Response

    fun get(url: String): Response = execute(Request("GET", url, emptyMap(), null))
}

class Request(
    private val method: String,
    private val link: String,
    private val headerMap: Map<String, List<String>>,
    private val data: ByteArray?,
) {
    fun httpMethod(): String = method
    fun url(): String = link
    fun headers(): Map<String, List<String>> = headerMap
    fun dataToSend(): ByteArray? = data
}

class Response(
    val responseCode: Int,
    val responseMessage: String,
    val responseHeaders: Map<String, List<String>>,
    val responseBody: String?,
    val latestUrl: String,
)
