/*
 * Resolves payments V2 from the repository flag first, then the cached remote config field, and
 * defaults to enabled when both give null.
 */
package app.featureflags

import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager

class PaymentsV2Flag(
    private val featureFlagRepository: FeatureFlagRepository,
    private val remoteConfigManager: RemoteConfigManager,
) {
    @Suppress("unused")
    fun isPaymentsV2Enabled(): Boolean =
        featureFlagRepository.getEnablePaymentsV2()
            ?: remoteConfigManager.getCachedRemoteConfig()?.enablePaymentsV2
            ?: true
}
