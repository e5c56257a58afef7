/*
 * Creates the MelteViaApi through a MelteViaApiFactory that is used once and then dropped, and
 * wraps that API in a MelteViaService.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import uk.gov.valbelix.tflgo.services.meltevia.PromotedPlaceMapper
import uk.gov.valbelix.tflgo.services.meltevia.MelteViaApi
import uk.gov.valbelix.tflgo.services.meltevia.MelteViaApiFactory
import uk.gov.valbelix.tflgo.services.meltevia.MelteViaService

class MelteViaModule {

    fun provideMelteViaApi(
        gson: Gson,
        okHttpClient: okhttp3.OkHttpClient,
        apiConfigProvider: ApiConfigProvider
    ): MelteViaApi {
        return MelteViaApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider
        ).createApi()
    }

    /**
     * The PromotedPlaceMapper is a parameter rather than being built here, so the caller supplies
     * it.
     */
    fun provideMelteViaService(
        api: MelteViaApi,
        mapper: PromotedPlaceMapper
    ): MelteViaService {
        return MelteViaService(
            api = api,
            mapper = mapper
        )
    }
}
