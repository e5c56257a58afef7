/*
 * Reports whether the repository's extra feature flag is set, treating a null flag as disabled.
 */
package app.featureflags

import app.repository.FeatureFlagRepository

class ExtraFeatureCheck(
    private val featureFlagRepository: FeatureFlagRepository
) {
    @Suppress("unused")
    fun isExtraFeatureEnabled(): Boolean = featureFlagRepository.getExtraFeatureFlag() == true
}
