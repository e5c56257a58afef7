/*
 * Creates the MineViaApi through a MineViaApiFactory that is used once and then dropped, then
 * builds a MineViaDataService from that API, a new MineViaMapper and the ApiConfigProvider.
 */
package app.di

import app.network.ApiConfigProvider
import com.google.gson.Gson
import uk.gov.valbelix.tflgo.services.minevia.MineViaApi
import uk.gov.valbelix.tflgo.services.minevia.MineViaApiFactory
import uk.gov.valbelix.tflgo.services.minevia.MineViaDataService
import uk.gov.valbelix.tflgo.services.minevia.MineViaMapper

class MineViaModule {

    fun provideMineViaApi(
        gson: Gson,
        okHttpClient: okhttp3.OkHttpClient,
        apiConfigProvider: ApiConfigProvider
    ): MineViaApi {
        return MineViaApiFactory(
            gson = gson,
            okHttpClient = okHttpClient,
            apiConfigProvider = apiConfigProvider
        ).createApi()
    }

    /**
     * The ApiConfigProvider reaches the service directly as well as through the API factory, so
     * the caller should pass the same one to both methods.
     */
    fun provideMineViaDataService(
        mineViaApi: MineViaApi,
        apiConfigProvider: ApiConfigProvider
    ): MineViaDataService {
        return MineViaDataService(
            mineViaApi = mineViaApi,
            mineViaMapper = MineViaMapper(),
            apiConfigProvider = apiConfigProvider,
        )
    }

}
