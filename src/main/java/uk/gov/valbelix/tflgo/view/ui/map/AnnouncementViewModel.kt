/*
 * Decides whether map announcements should appear by reading boolean flags from
 * SharedPreferencesStorage and, for two checks, by comparing the current Europe/London time with
 * fixed instants. The dismiss methods only ever write true, and nothing here sets a flag back to
 * false.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey
import app.ui.BaseViewModel
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

class AnnouncementViewModel(private val sharedPreferences: SharedPreferencesStorage) : BaseViewModel() {

    fun hasDismissedPayAndIdAnnouncement() = sharedPreferences.isPayAndIdAnnouncement()

    fun dismissPayAndIdAnnouncement() {
        sharedPreferences.setPreference(PreferenceKey.PAY_AND_ID_ANNOUNCEMENT, true)
    }

    fun hasShownObdeVioAnnouncement() = sharedPreferences.isObdeVioAnnouncement()

    fun dismissObdeVioAnnouncement() {
        sharedPreferences.setPreference(PreferenceKey.STEP_FREE_ANNOUNCEMENT, true)
    }

    fun dismissSuperloopAnnouncement() {
        sharedPreferences.setPreference(PreferenceKey.SUPERLOOP_ANNOUNCEMENT, true)
    }

    fun shouldShowSuperloopAnnouncement() = !sharedPreferences.isSuperloopAnnouncement()

    /**
     * True only while London time is strictly before midnight at the start of the cut-off day and
     * the pay-and-ID flag is still unset.
     */
    fun isBeforeCutoffAndUnseen(): Boolean {
        val today = ZonedDateTime.now(ZoneId.of("Europe/London"))
        val twoDaysBeforeLaunch =
            LocalDate.of(2025, 3, 27).atStartOfDay().atZone(ZoneId.of("Europe/London"))
        val seen = sharedPreferences.isPayAndIdAnnouncement()

        return today < twoDaysBeforeLaunch && !seen
    }

    fun isOutsideEventWindow(): Boolean {
        val today = ZonedDateTime.now(ZoneId.of("Europe/London"))
        val tubeStrikeStart =
            LocalDate.of(2024, 2, 29).atStartOfDay().atZone(ZoneId.of("Europe/London"))
        val tubeStrikeEnd = LocalDate.of(2024, 5, 9).atStartOfDay().atZone(ZoneId.of("Europe/London"))

        // The range is closed, so both boundary midnights count as inside and any later moment on
        // the end day is already outside.
        return !(today in tubeStrikeStart..tubeStrikeEnd) && !sharedPreferences.isSuperloopAnnouncement()
    }
}
