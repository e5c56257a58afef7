/*
 * Reads two repository flags with opposite null defaults: a missing default-on flag counts as
 * enabled, and a missing default-off flag counts as disabled.
 */
package app.featureflags

import app.repository.FeatureFlagRepository

class FlagPair(
    private val featureFlagRepository: FeatureFlagRepository
) {
    @Suppress("unused")
    fun isDefaultOnFlagEnabled(): Boolean = featureFlagRepository.getDefaultOnFlag() ?: true
    @Suppress("unused")
    fun isDefaultOffFlagEnabled(): Boolean = featureFlagRepository.getDefaultOffFlag() == true
}
