/*
 * Turns the raw key-value list into a RemoteConfig by parsing the value of one entry as JSON.
 */
package uk.gov.valbelix.tflgo.services.config

import com.google.gson.Gson
import uk.gov.valbelix.tflgo.entities.config.RemoteConfig

class RemoteConfigMapper(
    private val gson: Gson
) {

    /**
     * Only the first item keyed androidSettings is used, so later duplicates and other keys are
     * ignored.
     */
    fun mapRemoteConfig(rawRemoteConfig: RawRemoteConfig): RemoteConfig =
        gson.fromJson(
            rawRemoteConfig.items.firstOrNull { rawKeyValuePair ->
                rawKeyValuePair.key == "androidSettings"
            }?.value,
            RemoteConfig::class.java
        )
}
