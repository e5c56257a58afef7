/*
 * Fetches a bus line by id, reading the subscription key from ApiConfigProvider on every call so
 * callers pass only the id.
 */
package uk.gov.valbelix.tflgo.services.busline

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.busline.BusLine
import app.network.ApiConfigProvider

class BusLineDataService(private val busLineApi: BusLineApi,
                         private val apiConfigProvider: ApiConfigProvider) {

    fun getBusLine(id: String): Single<BusLine> {
        return busLineApi.getBusLine(apiConfigProvider.subscriptionKey(), id)
    }

}
