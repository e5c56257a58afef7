/*
 * Reports whether the repository's optional feature flag is set; a null flag reads as false.
 */
package app.featureflags

import app.repository.FeatureFlagRepository

class OptionalFeatureCheck(
    private val featureFlagRepository: FeatureFlagRepository
) {
    @Suppress("unused")
    fun isOptionalFeatureEnabled(): Boolean = featureFlagRepository.getOptionalFeatureFlag() == true
}
