/*
 * Offers two line status answers: the repository line status flag with null as false, and map
 * display resolved from the repository, then the cached remote config, then true.
 */
package app.featureflags

import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager

class RemoteLineStatusFlag(
    private val featureFlagRepository: FeatureFlagRepository,
    private val remoteConfigManager: RemoteConfigManager,
) {
    fun isLineStatusFlagEnabled(): Boolean = featureFlagRepository.getLineStatusFlag() == true
    @Suppress("unused")
    fun isLineStatusOnMapEnabled(): Boolean =
        featureFlagRepository.getShowLineStatusOnMapV2()
            ?: remoteConfigManager.getCachedRemoteConfig()?.showLineStatusOnMapV2
            ?: true
}
