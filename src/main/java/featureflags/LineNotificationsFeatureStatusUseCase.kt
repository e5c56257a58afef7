package featureflags

import app.repository.FeatureFlagRepository

class LineNotificationsFeatureStatusUseCase(
    private val featureFlagRepository: FeatureFlagRepository
) {

    /**
     * The line notifications flag; null reads as off, as in WelraLioAttemptProvider.
     */
    fun isEnabled(): Boolean = featureFlagRepository.garleRio == true
}
