// Stand-in for NewPipe Extractor's ReCaptchaException (thrown by NpDownloader on HTTP 429).
package org.schabi.newpipe.extractor.exceptions

class ReCaptchaException(message: String, val url: String) : Exception(message)
