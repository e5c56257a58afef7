package app.featureflags

import app.repository.FeatureFlagRepository

/*
 * Holds the feature flag repository as a constructor dependency; it reads no flags itself.
 */
class FeatureFlagHolder(
    @Suppress("unused")
    private val featureFlagRepository: FeatureFlagRepository,
)
