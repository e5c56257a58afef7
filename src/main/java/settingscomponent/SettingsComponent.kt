package settingscomponent

import uk.gov.valbelix.tflgo.payments.settings.ui.SettingsActivity

/**
 * Injects the settings screen; the application's graph implements it.
 */
interface SettingsComponent {
    fun inject(activity: SettingsActivity)
}
