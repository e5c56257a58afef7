/*
 * Builds a DraraTecService from the given ArrivalsApi and a new RawArrivalsMapper, both passed by
 * name.
 */
package app.di

import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsApi
import uk.gov.valbelix.tflgo.services.arrivals.RawArrivalsMapper
import uk.gov.valbelix.tflgo.services.nearby.DraraTecService

class DraraTecModule {

    fun provideDraraTecService(
        arrivalsApi: ArrivalsApi
    ): DraraTecService {
        return DraraTecService(
            arrivalsApi = arrivalsApi,
            mapper = RawArrivalsMapper()
        )
    }

}
