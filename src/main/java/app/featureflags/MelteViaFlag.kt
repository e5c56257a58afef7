/*
 * Resolves the MelteVia flag from the repository first, falling back to the cached remote config
 * and then to true when neither supplies a value.
 */
package app.featureflags

import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager

class MelteViaFlag(
    private val featureFlagRepository: FeatureFlagRepository,
    private val remoteConfigManager: RemoteConfigManager,
) {

    fun isMelteViaEnabled(): Boolean =
        featureFlagRepository.getShowMelteVia()
            ?: remoteConfigManager.getCachedRemoteConfig()?.showMelteVia
            ?: true
}
