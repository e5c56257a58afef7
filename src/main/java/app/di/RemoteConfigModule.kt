/*
 * Assembles remote config access in layers: the API comes from a factory, the mapper wraps Gson,
 * and the service joins the API with the mapper. The repository then combines that service with a
 * CacheStore and a RemoteConfigStore. The methods appear in a different order from the one in
 * which they must be called.
 */
package app.di

import app.network.ApiConfigProvider
import app.cache.CacheStore
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.data.RemoteConfigRepositoryImpl
import app.repository.RemoteConfigManager
import com.google.gson.Gson
import uk.gov.valbelix.tflgo.services.config.RemoteConfigApi
import uk.gov.valbelix.tflgo.services.config.RemoteConfigApiFactory
import uk.gov.valbelix.tflgo.services.config.RemoteConfigMapper
import uk.gov.valbelix.tflgo.services.config.RemoteConfigService

class RemoteConfigModule {

    fun provideRemoteConfigApi(
        gson: Gson,
        okHttpClient: okhttp3.OkHttpClient,
        apiConfigProvider: ApiConfigProvider
    ): RemoteConfigApi = RemoteConfigApiFactory(
        gson, okHttpClient, apiConfigProvider
    ).createApi()

    /**
     * Arguments go by position as cache, service, then store, and the service must first come from
     * provideRemoteConfigService.
     */
    fun provideRemoteConfigRepository(
        cache: CacheStore,
        remoteConfigService: RemoteConfigService,
        securePref: RemoteConfigStore,
    ): RemoteConfigManager =
        RemoteConfigRepositoryImpl(cache, remoteConfigService, securePref)

    fun provideRemoteConfigMapper(
        gson: Gson,
    ): RemoteConfigMapper = RemoteConfigMapper(gson)

    /**
     * Needs the results of provideRemoteConfigApi and provideRemoteConfigMapper, and its own
     * result feeds provideRemoteConfigRepository.
     */
    fun provideRemoteConfigService(
        api: RemoteConfigApi,
        mapper: RemoteConfigMapper
    ): RemoteConfigService = RemoteConfigService(
        remoteConfigApi = api,
        remoteConfigMapper = mapper
    )
}
