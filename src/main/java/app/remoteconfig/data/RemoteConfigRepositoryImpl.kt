package app.remoteconfig.data

import app.cache.CacheStore
import app.remoteconfig.RemoteConfigStore
import app.repository.RemoteConfigManager
import kotlin.coroutines.cancellation.CancellationException
import uk.gov.valbelix.tflgo.entities.config.RemoteConfig
import uk.gov.valbelix.tflgo.services.config.RemoteConfigService

/**
 * Keeps the fetched configuration twice: in the shared memory cache for this run and in the
 * encrypted store, so the next start without a network still has the last one.
 */
class RemoteConfigRepositoryImpl(
    private val cache: CacheStore,
    private val remoteConfigService: RemoteConfigService,
    private val securePref: RemoteConfigStore
) : RemoteConfigManager {

    /**
     * A failed fetch is not passed on: the stored configuration (or null) is returned instead.
     */
    override suspend fun getRemoteConfig(): RemoteConfig? =
        try {
            remoteConfigService.getRemoteConfig().also { remoteConfig ->
                cache.put(KEY_REMOTE_CONFIG, remoteConfig)
                securePref.saveRemoteConfig(remoteConfig)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            getCachedRemoteConfig()
        }

    override fun getCachedRemoteConfig(): RemoteConfig? =
        cache.get(KEY_REMOTE_CONFIG, RemoteConfig::class) ?: securePref.getRemoteConfig()

    companion object {
        private const val KEY_REMOTE_CONFIG = "KEY_REMOTE_CONFIG"
    }
}
