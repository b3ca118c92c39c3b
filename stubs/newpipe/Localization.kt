// Stand-in for NewPipe Extractor's Localization and ContentCountry.
package org.schabi.newpipe.extractor.localization

import java.util.Locale

class Localization(val languageCode: String, val countryCode: String?) {
    val localizationCode: String get() = if (countryCode.isNullOrEmpty()) languageCode else "$languageCode-$countryCode"

    companion object {
        @JvmStatic
        fun fromLocale(locale: Locale) = Localization(locale.language.ifEmpty { "en" }, locale.country)
    }
}

class ContentCountry(val countryCode: String)
