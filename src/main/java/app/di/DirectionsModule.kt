/*
 * Wires directions in three dependent steps. The factory takes Gson, OkHttpClient and
 * ApiConfigProvider, provideDirectionsApi calls createApi on that factory, and
 * provideDirectionsService combines the resulting API with a mapper. The factory is exposed as its
 * own provided value, not built inline.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.directions.DirectionsApi
import uk.gov.valbelix.tflgo.services.directions.DirectionsApiFactory
import uk.gov.valbelix.tflgo.services.directions.DirectionsDataMapperImpl
import uk.gov.valbelix.tflgo.services.directions.DirectionsService

class DirectionsModule {

    fun provideDirectionsService(
        directionsApi: DirectionsApi,
    ): DirectionsService {
        // The data mapper is constructed here on every call, not injected, so callers cannot
        // substitute it through this method.
        return DirectionsService(
            directionsApi = directionsApi,
            directionsDataMapper = DirectionsDataMapperImpl(),
        )
    }

    fun provideDirectionsApi(
        directionsApiFactory: DirectionsApiFactory,
    ): DirectionsApi {
        return directionsApiFactory.createApi()
    }

    fun provideDirectionsApiFactory(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): DirectionsApiFactory {
        return DirectionsApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider,
        )
    }
}
