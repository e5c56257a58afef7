/*
 * Fetches station static data from the chosen API version and maps the body into
 * StopPointStaticData. The cached ETag is sent wrapped in quotes, and the response ETag is
 * unwrapped before it is stored. Any error gives a result flagged false instead.
 */
package uk.gov.valbelix.tflgo.services.stationinformation

import app.torrelin.StopPointStaticData
import io.reactivex.Single

class StationService(
    private val stationInformationApi: StationInformationApi,
    private val stationInformationDataMapper: StationInformationDataMapper
) {

    enum class Version {
        V4,
        V5
    }

    private fun decodeETag(encodedETag: String?): String? {
        return encodedETag?.replace("\"", "")
    }

    private fun encodeETag(eTag: String?): String {
        // A null tag becomes an empty string, so the API call always gets a non-null value; for
        // example, abc becomes "abc".
        return eTag?.let { "\"$it\"" } ?: ""
    }

    fun getStationStaticData(eTag: String?, version: Version): Single<StopPointStaticData> {
        val encodedStationETag = encodeETag(eTag)

        val stationStaticData = when (version) {
            Version.V4 -> stationInformationApi.requestStationStaticDataV4(encodedStationETag)
            Version.V5 -> stationInformationApi.requestStationStaticDataV5(encodedStationETag)
        }

        return stationStaticData
            .map { bodyEtag ->
                val decodedETag = decodeETag(bodyEtag.headers().get("ETag"))
                StopPointStaticData(
                    true,
                    decodedETag,
                    stationInformationDataMapper.mapStationStaticData(bodyEtag.body())
                )
            }
            .onErrorReturn { StopPointStaticData(false) }
    }
}
