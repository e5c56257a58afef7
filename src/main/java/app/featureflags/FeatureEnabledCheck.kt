/*
 * Exposes the repository's feature-enabled flag as a plain Boolean, with null read as false.
 */
package app.featureflags

import app.repository.FeatureFlagRepository

class FeatureEnabledCheck(
    private val featureFlagRepository: FeatureFlagRepository
) {
    fun isFeatureEnabled(): Boolean = featureFlagRepository.getFeatureEnabledFlag() == true
}
