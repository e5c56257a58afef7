package locale

import java.util.Locale

/**
 * The language label of the screens: the device language as a BCP 47 tag (for example "en-GB"),
 * taken again before each screen change, so a language switched while the app was open is used.
 */
object Guideline {
    var languageLabel: String = Locale.getDefault().toLanguageTag()
        private set

    fun setLanguageLabel() {
        languageLabel = Locale.getDefault().toLanguageTag()
    }
}
