package app.repository

import uk.gov.valbelix.tflgo.entities.config.RemoteConfig

/**
 * The configuration the server sends at start. app.remoteconfig.data.RemoteConfigRepositoryImpl
 * is the implementation.
 */
interface RemoteConfigManager {
    /**
     * Fetches the configuration and keeps it; null when it can't be had and none was kept.
     */
    suspend fun getRemoteConfig(): RemoteConfig?

    /**
     * The configuration last kept, without a request; null when there is none.
     */
    fun getCachedRemoteConfig(): RemoteConfig?
}
