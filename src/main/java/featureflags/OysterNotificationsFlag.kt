package featureflags

import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager

class OysterNotificationsFlag(
    private val featureFlagRepository: FeatureFlagRepository,
    @Suppress("unused")
    private val remoteConfigManager: RemoteConfigManager,
) {

    /**
     * The remote config has no Oyster notifications entry, so only the local flag counts, and a
     * null flag reads as off.
     */
    fun isEnabled(): Boolean = featureFlagRepository.oysterNotification == true
}
