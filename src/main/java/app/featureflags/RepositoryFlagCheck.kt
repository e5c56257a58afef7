package app.featureflags

import app.repository.FeatureFlagRepository

/*
 * Built by FeatureUseCaseFactory over the feature flag repository; no screen reads a flag through
 * it yet.
 */
class RepositoryFlagCheck(
    @Suppress("unused")
    private val featureFlagRepository: FeatureFlagRepository,
)
