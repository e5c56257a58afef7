/*
 * Wires the arrivals stack in three steps, each depending on the one before. The factory is built
 * from Gson, OkHttpClient and ApiConfigProvider, and the API is created from that factory. The
 * service then pairs the API with a mapper.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsApi
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsApiFactory
import uk.gov.valbelix.tflgo.services.arrivals.ArrivalsService
import uk.gov.valbelix.tflgo.services.arrivals.RawArrivalsMapper

class ArrivalsModule {

    fun provideArrivalsService(
        arrivalsApi: ArrivalsApi,
    ): ArrivalsService {
        // Each call builds a new RawArrivalsMapper here instead of receiving one as a parameter.
        return ArrivalsService(
            arrivalsApi = arrivalsApi,
            mapper = RawArrivalsMapper(),
        )
    }

    fun provideArrivalsApi(
        arrivalsApiFactory: ArrivalsApiFactory,
    ): ArrivalsApi {
        return arrivalsApiFactory.createApi()
    }

    fun provideArrivalsApiFactory(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): ArrivalsApiFactory {
        return ArrivalsApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider,
        )
    }
}
