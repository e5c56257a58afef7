/*
 * Reads the repository payments flag and returns true only when it is explicitly true.
 */
package app.featureflags

import app.repository.FeatureFlagRepository

class PaymentsFlagReader(
    private val featureFlagRepository: FeatureFlagRepository
) {
    @Suppress("unused")
    fun isPaymentsFlagEnabled(): Boolean = featureFlagRepository.getPaymentsFlag() == true
}
