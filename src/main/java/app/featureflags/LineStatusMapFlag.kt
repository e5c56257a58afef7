/*
 * Decides whether line status shows on the map by taking the repository value first, then the
 * cached remote config value, and enabling it when both are null.
 */
package app.featureflags

import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager

class LineStatusMapFlag(
    private val featureFlagRepository: FeatureFlagRepository,
    private val remoteConfigManager: RemoteConfigManager,
) {

    fun isLineStatusOnMapEnabled(): Boolean =
        featureFlagRepository.getShowLineStatusOnMapV2()
            ?: remoteConfigManager.getCachedRemoteConfig()?.showLineStatusOnMapV2
            ?: true
}
