/*
 * Fetches the stop list by calling MineViaApi with the configured subscription key, then mapping
 * the raw wrapper to its stop points.
 */
package uk.gov.valbelix.tflgo.services.minevia

import app.network.ApiConfigProvider
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint

class MineViaDataService(
    private val mineViaApi: MineViaApi,
    private val mineViaMapper: MineViaMapper,
    private val apiConfigProvider: ApiConfigProvider
) {

    fun getMineVia(): Single<List<BusStopPoint>?> {
        // The key is read from apiConfigProvider each time getMineVia is called.
        return mineViaApi.getMineVia(apiConfigProvider.subscriptionKey())
            .map { rawMineViaResponse ->
                mineViaMapper.mapMineViaFromResponse(rawMineViaResponse)
            }
    }

}
