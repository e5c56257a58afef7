package featureflags

import app.repository.FeatureFlagRepository

class PaymentsNewLabelFeatureStatusUseCase(
    private val featureFlagRepository: FeatureFlagRepository
) {

    /**
     * Reads the same flag as PaymentsNewLabelFlag; null reads as off.
     */
    fun isEnabled(): Boolean = featureFlagRepository.paymentsNewLabel == true
}
