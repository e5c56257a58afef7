/*
 * Wires SelvoBex from three provider methods. The API is created inline through a factory, and the
 * mapper has its own provider. The service receives both the API and the mapper as parameters
 * instead of building the mapper itself.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import okhttp3.OkHttpClient
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexApi
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexApiFactory
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexMapper
import uk.gov.valbelix.tflgo.services.selvobex.SelvoBexService

class SelvoBexModule {

    fun provideSelvoBexService(
        api: SelvoBexApi,
        mapper: SelvoBexMapper,
    ): SelvoBexService {
        return SelvoBexService(
            selvoBexApi = api,
            selvoBexMapper = mapper,
        )
    }

    fun provideSelvoBexApi(
        gson: Gson,
        okHttpClient: OkHttpClient,
        apiConfigProvider: ApiConfigProvider,
    ): SelvoBexApi {
        return SelvoBexApiFactory(
            gson,
            okHttpClient,
            apiConfigProvider,
        ).createApi()
    }

    fun provideSelvoBexMapper(): SelvoBexMapper {
        // A new SelvoBexMapper is created on each call; no instance is cached here.
        return SelvoBexMapper()
    }
}
