/*
 * Reads two repository flags, treating null as off; the secondary answer is true only when the
 * primary flag is also true.
 */
package app.featureflags

import app.repository.FeatureFlagRepository

class DualFlagGate(
    private val featureFlagRepository: FeatureFlagRepository
) {

    fun isPrimaryEnabled(): Boolean = featureFlagRepository.getPrimaryFlag() == true
    fun isSecondaryEnabled(): Boolean =
        featureFlagRepository.getPrimaryFlag() == true && featureFlagRepository.getSecondaryFlag() == true
}
