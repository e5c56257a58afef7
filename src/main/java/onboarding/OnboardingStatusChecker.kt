package onboarding

import android.app.Application
import android.content.Context
import app.preferences.SharedPreferencesStorage

/**
 * Tells whether the user has finished the first onboarding (the flag OnboardingViewModel stores).
 */
class OnboardingStatusChecker(context: Context) {
    private val preferences = SharedPreferencesStorage(context.applicationContext as Application)

    fun isOnboardingComplete(): Boolean = preferences.isOnboarding()
}
