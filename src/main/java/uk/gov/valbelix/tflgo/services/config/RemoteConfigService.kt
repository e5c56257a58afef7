/*
 * Fetches the raw configuration over the network and then maps it to a RemoteConfig.
 */
package uk.gov.valbelix.tflgo.services.config

import uk.gov.valbelix.tflgo.entities.config.RemoteConfig

class RemoteConfigService(
    private val remoteConfigApi: RemoteConfigApi,
    private val remoteConfigMapper: RemoteConfigMapper
) {

    suspend fun getRemoteConfig(): RemoteConfig {
        // Neither step catches exceptions, so network and parse failures reach the caller.
        val rawRemoteConfig = remoteConfigApi.getRemoteConfig()
        return remoteConfigMapper.mapRemoteConfig(rawRemoteConfig)
    }
}
