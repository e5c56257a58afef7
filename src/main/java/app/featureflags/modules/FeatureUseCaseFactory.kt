/*
 * Builds feature-flag and remote-config readers from the repositories a caller supplies, with one
 * constructor call per method. The factory keeps no state, so each call returns a new instance
 * wired to whatever repositories were passed in, and callers decide how those are shared and how
 * long they live. Most methods need only a FeatureFlagRepository. Seven also take a
 * RemoteConfigManager, and one reads from an EnvironmentFeatureRepository instead.
 */
package app.featureflags.modules

import app.featureflags.DualFlagGate
import app.featureflags.EnvironmentConfigReader
import app.featureflags.FeatureEnabledCheck
import app.featureflags.FeatureFlagCheck
import app.featureflags.FeatureFlagHolder
import app.featureflags.FlagPair
import app.featureflags.WelraLioAttemptProvider
import app.featureflags.LineStatusMapFlag
import app.featureflags.NotificationAttemptConfig
import app.featureflags.OverrideFlagGate
import app.featureflags.PaymentsFlagReader
import app.featureflags.PaymentsV2Flag
import app.featureflags.PlacesSearchMinCharacters
import app.featureflags.MelteViaFlag
import app.featureflags.RemoteLineStatusFlag
import app.featureflags.RepositoryFlagCheck
import app.repository.EnvironmentFeatureRepository
import app.repository.FeatureFlagRepository
import app.repository.RemoteConfigManager

/**
 * Factory methods for feature flag use cases.
 */
class FeatureUseCaseFactory {

    /**
     * Nothing is cached here: two calls give two separate checks over whatever repository each
     * call passes.
     */
    fun createFeatureEnabledCheck(featureFlagRepository: FeatureFlagRepository): FeatureEnabledCheck {
        return FeatureEnabledCheck(featureFlagRepository)
    }

    fun createFeatureFlagCheck(featureFlagRepository: FeatureFlagRepository): FeatureFlagCheck {
        return FeatureFlagCheck(featureFlagRepository)
    }

    /**
     * Like the other single-repository builders, this one forwards the repository unchanged and
     * adds no defaults or checks of its own.
     */
    fun createFlagPair(featureFlagRepository: FeatureFlagRepository): FlagPair {
        return FlagPair(featureFlagRepository)
    }

    fun createDualFlagGate(featureFlagRepository: FeatureFlagRepository): DualFlagGate {
        return DualFlagGate(featureFlagRepository)
    }

    fun createOverrideFlagGate(featureFlagRepository: FeatureFlagRepository): OverrideFlagGate {
        return OverrideFlagGate(featureFlagRepository)
    }

    /**
     * This is the only builder fed by an EnvironmentFeatureRepository rather than a
     * FeatureFlagRepository, and it returns an EnvironmentConfigReader.
     */
    fun createEnvironmentUseCase(
        environmentFeatureRepository: EnvironmentFeatureRepository
    ): EnvironmentConfigReader {
        return EnvironmentConfigReader(environmentFeatureRepository)
    }

    /**
     * Hands both sources over in the order received, repository first; every two-argument builder
     * here does the same except createPlacesSearchMinCharacters.
     */
    fun createLineStatusMapFlag(
        featureFlagRepository: FeatureFlagRepository,
        remoteConfigManager: RemoteConfigManager
    ): LineStatusMapFlag {
        return LineStatusMapFlag(featureFlagRepository, remoteConfigManager)
    }

    fun createPaymentsFlagReader(featureFlagRepository: FeatureFlagRepository): PaymentsFlagReader {
        return PaymentsFlagReader(featureFlagRepository)
    }

    fun createRemoteLineStatusFlag(
        featureFlagRepository: FeatureFlagRepository,
        remoteConfigManager: RemoteConfigManager
    ): RemoteLineStatusFlag {
        return RemoteLineStatusFlag(featureFlagRepository, remoteConfigManager)
    }

    fun createWelraLioAttemptProvider(
        featureFlagRepository: FeatureFlagRepository,
        remoteConfigManager: RemoteConfigManager
    ): WelraLioAttemptProvider {
        return WelraLioAttemptProvider(featureFlagRepository, remoteConfigManager)
    }

    fun createNotificationAttemptConfig(
        featureFlagRepository: FeatureFlagRepository,
        remoteConfigManager: RemoteConfigManager
    ): NotificationAttemptConfig {
        return NotificationAttemptConfig(featureFlagRepository, remoteConfigManager)
    }

    fun createRepositoryFlagCheck(featureFlagRepository: FeatureFlagRepository): RepositoryFlagCheck {
        return RepositoryFlagCheck(featureFlagRepository)
    }

    fun createPaymentsV2Flag(
        featureFlagRepository: FeatureFlagRepository,
        remoteConfigManager: RemoteConfigManager
    ): PaymentsV2Flag {
        return PaymentsV2Flag(featureFlagRepository, remoteConfigManager)
    }

    /**
     * Builds the holder from the repository alone, without the remote config that the neighbouring
     * builders take.
     */
    fun createFeatureFlagHolder(
        featureFlagRepository: FeatureFlagRepository
    ): FeatureFlagHolder {
        return FeatureFlagHolder(featureFlagRepository)
    }

    fun createMelteViaFlag(
        featureFlagRepository: FeatureFlagRepository,
        remoteConfigManager: RemoteConfigManager
    ): MelteViaFlag {
        return MelteViaFlag(featureFlagRepository, remoteConfigManager)
    }

    fun createPlacesSearchMinCharacters(
        featureFlagRepository: FeatureFlagRepository,
        remoteConfigManager: RemoteConfigManager
    ): PlacesSearchMinCharacters {
        // Arguments go in as remote config first, then repository, which is the reverse of this
        // method's own parameter order; keep that mapping straight if either signature changes.
        return PlacesSearchMinCharacters(remoteConfigManager, featureFlagRepository)
    }
}
