/*
 * Wires station information in three dependent steps. A factory built from Gson, OkHttpClient and
 * ApiConfigProvider is provided first, and createApi on it gives the StationInformationApi. That
 * API goes into StationService along with a data mapper.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApi
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationApiFactory
import uk.gov.valbelix.tflgo.services.stationinformation.StationInformationDataMapperImpl
import uk.gov.valbelix.tflgo.services.stationinformation.StationService

class StationInformationModule {
    fun provideStationService(
        stationInformationApi: StationInformationApi,
    ): StationService {
        // The mapper is constructed here per call rather than injected, so replacing it requires
        // building StationService elsewhere.
        return StationService(
            stationInformationApi = stationInformationApi,
            stationInformationDataMapper = StationInformationDataMapperImpl(),
        )
    }

    fun provideStationInformationApi(
        stationInformationApiFactory: StationInformationApiFactory,
    ): StationInformationApi {
        return stationInformationApiFactory.createApi()
    }

    fun provideStationInformationApiFactory(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): StationInformationApiFactory {
        return StationInformationApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider,
        )
    }
}
