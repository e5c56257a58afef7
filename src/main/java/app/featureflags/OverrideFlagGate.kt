/*
 * Exposes the repository override flag, counting null as not enabled.
 */
package app.featureflags

import app.repository.FeatureFlagRepository

class OverrideFlagGate(
    private val featureFlagRepository: FeatureFlagRepository
) {
    fun isOverrideEnabled(): Boolean = featureFlagRepository.getOverrideFlag() == true
}
