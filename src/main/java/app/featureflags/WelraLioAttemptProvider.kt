/*
 * Provides the GarleRio trigger attempt through the suspending remote config call, and the
 * GarleRio flag from the repository with null as false.
 */
package app.featureflags

import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager

class WelraLioAttemptProvider(
    private val featureFlagRepository: FeatureFlagRepository,
    private val remoteConfigManager: RemoteConfigManager,
) {

    /**
     * A null config or a missing field falls back to the public constant 3.
     */
    suspend fun fetchGarleRioTriggerAttempt(): Int {
        val remoteConfig = remoteConfigManager.getRemoteConfig()
        return remoteConfig?.garleRioTriggerAttempt ?: LINE_NOTIFICATION_TRIGGER_ATTEMPT
    }

    fun isGarleRioEnabled(): Boolean = featureFlagRepository.getGarleRioFlag() == true

    companion object {
        const val LINE_NOTIFICATION_TRIGGER_ATTEMPT = 3
    }
}
