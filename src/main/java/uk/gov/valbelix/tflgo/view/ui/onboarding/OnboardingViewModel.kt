/*
 * Saves onboarding results through SharedPreferencesStorage. Each setter writes one Boolean under
 * its own PreferenceKey. OnboardingActivity calls these setters when a consent button is pressed,
 * and nothing here reads the values back.
 */
package uk.gov.valbelix.tflgo.view.ui.onboarding

import androidx.lifecycle.ViewModel
import app.preferences.SharedPreferencesStorage
import app.settings.PreferenceKey

class OnboardingViewModel(private val sharedPreferences: SharedPreferencesStorage) : ViewModel() {
    fun setOnboardingCompleted(completed: Boolean) =
        sharedPreferences.setPreference(PreferenceKey.ONBOARDING, completed)

    fun setAdditionalOnboardingInfoCompleted(completed: Boolean) =
        sharedPreferences.setPreference(PreferenceKey.ADDITIONAL_ONBOARDING_INFO, completed)

    fun setUsageDataPermission(permission: Boolean) {
        sharedPreferences.setPreference(PreferenceKey.USAGE_DATA, permission)
    }
}
