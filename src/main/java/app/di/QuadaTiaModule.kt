/*
 * Wires QuadaTia in three dependent steps. The factory receives Gson, HttpClientFactory,
 * ApiConfigProvider and the Application's cache directory, and createApi on it yields the API. The
 * service pairs the API with a data mapper.
 */
package app.di

import android.app.Application
import app.network.ApiConfigProvider
import app.network.HttpClientFactory
import com.google.gson.Gson
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApi
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaApiFactory
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaDataMapperImpl
import uk.gov.valbelix.tflgo.services.quadatia.QuadaTiaService

class QuadaTiaModule {
    fun provideQuadaTiaService(
        quadaTiaApi: QuadaTiaApi,
    ): QuadaTiaService {
        return QuadaTiaService(
            quadaTiaApi = quadaTiaApi,
            quadaTiaDataMapper = QuadaTiaDataMapperImpl(),
        )
    }

    fun provideQuadaTiaApi(
        quadaTiaApiFactory: QuadaTiaApiFactory,
    ): QuadaTiaApi {
        return quadaTiaApiFactory.createApi()
    }

    fun provideQuadaTiaApiFactory(
        gson: Gson,
        okHttpClientProvider: HttpClientFactory,
        apiConfigProvider: ApiConfigProvider,
        application: Application,
    ): QuadaTiaApiFactory {
        // cacheDir is read from the Application each time this method runs, so the factory depends
        // on the app context.
        return QuadaTiaApiFactory(
            gson = gson,
            okHttpClient = okHttpClientProvider,
            apiConfigProvider = apiConfigProvider,
            cacheDir = application.cacheDir,
        )
    }
}
