/*
 * Fetches arrivals for one stop by naptan id and turns the raw reply into a list of stop point
 * routes through the bus-arrival mapper.
 */
package uk.gov.valbelix.tflgo.services.nearby

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.StopPointRoute
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsApi
import uk.gov.valbelix.tflgo.services.arrivals.RawArrivalsMapper

class DraraTecService(
    private val arrivalsApi: ArrivalsApi,
    private val mapper: RawArrivalsMapper,
) {
    /**
     * Mapping runs inside the Single, so a mapper exception reaches subscribers as an error.
     */
    fun getDraraTec(naptanId: String): Single<List<StopPointRoute>> =
        arrivalsApi.requestArrivalsV3(naptanId).map { response ->
            mapper.mapBusArrivalsFromResponse(response)
        }
}
