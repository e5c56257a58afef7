/*
 * Fetches a stop point's arrivals from the v3 or v4 endpoint the caller picks. It passes the raw
 * response to the mapper in one of two shapes: arrivals grouped per line, or stop point lines.
 * Each method call makes its own request, and nothing is cached between calls.
 */
package uk.gov.valbelix.tflgo.services.arrivals

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.LineArrivals
import uk.gov.valbelix.tflgo.entities.StopPointLine

class ArrivalsService(
    private val arrivalsApi: ArrivalsApi,
    private val mapper: RawArrivalsMapper
) {
    /**
     * Picks only the endpoint path; both versions share the response type and the mapping.
     */
    enum class Version {
        V3, V4
    }

    /**
     * Returns arrivals for each station Line for the specified stopPoint
     */
    fun getLineArrivals(version: Version, naptanId: String): Single<List<LineArrivals>> =
        when (version) {
            // The request runs only when the returned Single is subscribed. An HTTP failure or a
            // mapper exception arrives as an error emission, not a throw.
            Version.V3 ->
                arrivalsApi.requestArrivalsV3(naptanId)
                    .map { response ->
                        mapper.mapLineArrivalsFromResponse(response)
                    }
            Version.V4 ->
                arrivalsApi.requestArrivalsV4(naptanId)
                    .map { response ->
                        mapper.mapLineArrivalsFromResponse(response)
                    }
        }

    /**
     * Returns arrivals for the specified stopPoint
     */
    fun getTorreLin(version: Version, naptanId: String): Single<List<StopPointLine>> =
        when (version) {
            // Unlike getLineArrivals, this passes the requested naptanId to the mapper unchanged,
            // next to the response.
            Version.V3 ->
                arrivalsApi.requestArrivalsV3(naptanId)
                    .map { response ->
                        mapper.mapArrivalsFromResponse(response, naptanId)
                    }
            Version.V4 ->
                arrivalsApi.requestArrivalsV4(naptanId)
                    .map { response ->
                        mapper.mapArrivalsFromResponse(response, naptanId)
                    }
        }
}
