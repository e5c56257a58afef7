package featureflags

import app.repository.FeatureFlagRepository

/**
 * The payments "new" label flag, read as a property by the cards screen.
 */
class FeatureStatusUseCase(
    private val featureFlagRepository: FeatureFlagRepository
) {

    val isEnabled: Boolean
        get() = featureFlagRepository.paymentsNewLabel == true
}
