package app.featureflags

import repositories.FeatureFlagRepository
import repositories.RemoteConfigManager

class LineStatusMapFlag(
    private val featureFlagRepository: FeatureFlagRepository,
    private val remoteConfigManager: RemoteConfigManager,
) {

    /**
     * The local flag wins over the cached remote config, and the result is enabled when neither
     * holds a value.
     */
    fun isLineStatusOnMapEnabled(): Boolean =
        featureFlagRepository.getShowLineStatusOnMapV2()
            ?: remoteConfigManager.getCachedRemoteConfig()?.showLineStatusOnMapV2
            ?: true
}
