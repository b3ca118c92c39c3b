/*
 * Fetches ArchiveSource matches for a query, ranked by relevance, using the "hq" preference
 * (default true); classId values other than 0 yield null.
 */
package com.garnovo.music

import com.garnovo.music.sources.ArchiveSource

import java.net.URLEncoder

class MainViewModelRunSearchJamendoJob(private val classId: Int, private val query: Any, private val `owner`: Any) {
  public suspend operator fun invoke(): Any? {
    when (this.classId) {
      0 -> {
        // With no client id an empty list comes back, which merges as a success.
        if (ArchiveSource.clientId.isNullOrBlank()) return emptyList<Any?>()
        val useHq = (owner as MainViewModel).prefs.getBoolean("hq", true)
        val q = "search=" + URLEncoder.encode(query as String, "UTF-8") + "&order=relevance"
        return ArchiveSource.fetch(q, useHq)
      }
    }
    return null
  }
}
