/*
 * Provides the JalteVio factory, API and service in dependency order. The factory is built from
 * Gson, OkHttpClient and ApiConfigProvider, and createApi on it produces the API. The service then
 * pairs that API with a mapper.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioApi
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioApiFactory
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioMapperImpl
import uk.gov.valbelix.tflgo.services.jaltevio.JalteVioService

class JalteVioModule {

    fun provideJalteVioService(
        jalteVioApi: JalteVioApi,
    ): JalteVioService {
        // The mapper is created here and not injected. A test needing a different mapper must
        // construct JalteVioService directly.
        return JalteVioService(
            jalteVioApi = jalteVioApi,
            jalteVioMapper = JalteVioMapperImpl(),
        )
    }

    fun provideJalteVioApi(
        jalteVioApiFactory: JalteVioApiFactory,
    ): JalteVioApi {
        return jalteVioApiFactory.createApi()
    }

    fun provideJalteVioApiFactory(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): JalteVioApiFactory {
        // The factory is returned unbuilt; provideJalteVioApi calls createApi on whatever instance
        // is provided here.
        return JalteVioApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider,
        )
    }
}
