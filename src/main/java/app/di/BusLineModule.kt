/*
 * Builds a BusLineApi from Gson, OkHttpClient and ApiConfigProvider through a factory that is not
 * kept. It then hands that API to BusLineDataService.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.busline.BusLineApi
import uk.gov.valbelix.tflgo.services.busline.BusLineApiFactory
import uk.gov.valbelix.tflgo.services.busline.BusLineDataService

class BusLineModule {

    fun provideBusLineDataService(
        busLineApi: BusLineApi,
        apiConfigProvider: ApiConfigProvider,
    ): BusLineDataService {
        // ApiConfigProvider is passed to the service directly as well as to the API factory in
        // provideBusLineApi.
        return BusLineDataService(
            busLineApi,
            apiConfigProvider
        )
    }

    fun provideBusLineApi(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): BusLineApi {
        return BusLineApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider,
        ).createApi()
    }
}
