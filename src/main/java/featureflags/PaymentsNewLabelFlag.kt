package featureflags

import app.repository.FeatureFlagRepository

class PaymentsNewLabelFlag(
    private val featureFlagRepository: FeatureFlagRepository
) {

    /**
     * A null flag reads as off, so the "new" label shows only when the flag is set.
     */
    fun isNewLabelEnabled(): Boolean = featureFlagRepository.paymentsNewLabel == true
}
