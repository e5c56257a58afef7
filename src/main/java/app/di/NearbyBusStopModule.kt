/*
 * Creates the NearbyBusStopApi through a NearbyBusStopApiFactory that is used once and then
 * dropped, then builds a NearbyBusStopService from that API, a new NearbyBusStopMapper and the
 * ApiConfigProvider.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopApi
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopApiFactory
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopMapper
import uk.gov.valbelix.tflgo.services.nearby.NearbyBusStopService

class NearbyBusStopModule {

    fun provideNearbyBusStopApi(
        gson: Gson,
        okHttpClient: okhttp3.OkHttpClient,
        apiConfigProvider: ApiConfigProvider
    ): NearbyBusStopApi {
        return NearbyBusStopApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider
        ).createApi()
    }

    /**
     * The same ApiConfigProvider should go to provideNearbyBusStopApi and to this method, because
     * the service gets it directly as well as through the API.
     */
    fun provideNearbyBusStopService(
        api: NearbyBusStopApi,
        apiConfigProvider: ApiConfigProvider
    ): NearbyBusStopService {
        return NearbyBusStopService(
            nearbyBusStopApi = api,
            nearbyBusStopMapper = NearbyBusStopMapper(),
            apiConfigProvider = apiConfigProvider
        )
    }

}
